/*
 * Pair of an integer id and an integer value, serialized as two four-byte ints with the id first;
 * the id is stored unmasked. MINUS_ONE is an anonymous subclass whose decode throws, so the shared
 * instance cannot be overwritten from a stream.
 */
package com.solsalor.shared.core.type;

import com.solsalor.shared.IMemorisable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Formatter;

public class IndexerValue implements IMemorisable {

    public static final IndexerValue MINUS_ONE = new IndexerValue(-1, -1) {
        @Override
        public void decode(DataInputStream in) throws IOException {
            throw new UnsupportedOperationException();
        }
    };


    private Integer id;
    private Integer value;


    public IndexerValue() {
        this.id = null;
        this.value = null;
    }

    public IndexerValue(final Integer id, final Integer value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public Integer getId() {
        return id;
    }

    public Integer getValue() {
        return value;
    }

    /**
     * Throws NullPointerException if either field is still null, as after the no-argument
     * constructor.
     */
    public void encode(final DataOutputStream out) throws IOException {
        out.writeInt(id);
        out.writeInt(value);
    }


    public void decode(final DataInputStream in) throws IOException {
        id = in.readInt();
        value = in.readInt();
    }


    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + "0x" + new Formatter().format("%1$08X", id) + "}='" + value + "'";
    }

}
