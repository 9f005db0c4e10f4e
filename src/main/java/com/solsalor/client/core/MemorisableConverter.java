/*
 * Serializes a set of memorisables to bytes and back, using type ids from the registry. The output
 * is an int count followed, per element, by an int type id; only elements whose class has a
 * memorisable type id also write their encoded body, while the rest are written as an id alone and
 * restored by asking the registry for the immutable instance with that id. Bytes must be read back
 * with a registry that maps ids the same way as the one that wrote them.
 */
package com.solsalor.client.core;

import com.solsalor.shared.IMemorisable;
import com.solsalor.shared.IRegistry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Encode memorisables to byte stream and decode them back from it.
 */
public class MemorisableConverter {

    final IRegistry registry;

    public MemorisableConverter(final IRegistry registry) {
        this.registry = registry;
    }

    public byte[] toByteArray(final Set<IMemorisable> memorisables) throws IOException {

        final ByteArrayOutputStream bufferStream = new ByteArrayOutputStream();
        final DataOutputStream dataOutputStream = new DataOutputStream(bufferStream);

        // Example: a set with a mutable memorisable of id 5 and an immutable one of id 9 writes 2,
        // then 5 followed by its body, then 9 with no body, in the set's iteration order.
        dataOutputStream.writeInt(memorisables.size());

        for (IMemorisable m : memorisables) {

            final Integer memorisableTypeId = registry.getMemorisableTypeId(m.getClass());

            if (memorisableTypeId != null) {
                dataOutputStream.writeInt(memorisableTypeId);
                m.encode(dataOutputStream);
            } else {
                dataOutputStream.writeInt(registry.getImmutableMemorisableTypeId(m));
            }
        }

        dataOutputStream.flush();
        return bufferStream.toByteArray();
    }

    public Set<IMemorisable> toMemorisables(final byte[] bytes) throws IOException, IllegalAccessException, InstantiationException, ClassNotFoundException {

        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);

        final int memorisablesCount = dataInputStream.readInt();

        // A HashSet collapses decoded elements that are equal, so the result can hold fewer than
        // memorisablesCount items.
        final Set<IMemorisable> memorisables = new HashSet<IMemorisable>(memorisablesCount);

        for (int i = 0; i < memorisablesCount; i++) {

            final Integer memorisableTypeId = dataInputStream.readInt();
            final Class<IMemorisable> memorisableClass = registry.getMemorisableClass(memorisableTypeId);

            IMemorisable memorisable;

            // A null class means the id belongs to an immutable memorisable, mirroring
            // toByteArray, so no body is read; mutable classes need an accessible no-argument
            // constructor for newInstance.
            if (memorisableClass != null) {
                memorisable = memorisableClass.newInstance();
                memorisable.decode(dataInputStream);
            } else {
                memorisable = registry.getImmutableMemorisable(memorisableTypeId);
            }

            memorisables.add(memorisable);
        }

        return memorisables;
    }
}
