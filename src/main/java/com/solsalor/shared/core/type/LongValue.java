/*
 * Serializable pair of an integer id and a Long value, written and read as a four-byte int then an
 * eight-byte long. Equality and hash code cover both fields. The shared ZERO constant is an
 * anonymous subclass whose decode throws. toString prints the id in decimal rather than hex.
 */
package com.solsalor.shared.core.type;

import com.solsalor.shared.IMemorisable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LongValue implements IMemorisable {

    public static final LongValue ZERO = new LongValue(0, 0L) {
        @Override
        public void decode(final DataInputStream in) throws IOException {
            throw new UnsupportedOperationException();
        }
    };


    private Integer id;
    private Long value;


    public LongValue() {
        this.id = null;
        this.value = null;
    }

    public LongValue(final Integer id, final Long value) {
        // Stores the id as given, without clearing bits 8 to 15, unlike the three-argument
        // constructor.
        this.id = id;
        this.value = value;
    }

    public LongValue(final Integer id, final Integer category, final Long value) {
        // Example: id 0x00010203 with category 5 becomes 0x00010503; category bits above the
        // eighth spill into the higher id bits.
        this.id = (id & 0xFFFF00FF) | (category << 8);
        this.value = value;
    }

    @Override
    public Integer getId() {
        return id;
    }

    public Long getValue() {
        return value;
    }

    /**
     * Both fields must be non-null, since unboxing a null throws NullPointerException.
     */
    public void encode(final DataOutputStream out) throws IOException {
        out.writeInt(id);
        out.writeLong(value);
    }


    public void decode(final DataInputStream in) throws IOException {
        id = in.readInt();
        value = in.readLong();
    }


    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + id + "}='" + value + "'";
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((value == null) ? 0 : value.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison means ZERO, being an anonymous subclass, never equals a plain
        // LongValue with the same fields.
        if (getClass() != obj.getClass()) {
            return false;
        }
        LongValue other = (LongValue) obj;
        if (id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }
        if (value == null) {
            if (other.value != null) {
                return false;
            }
        } else if (!value.equals(other.value)) {
            return false;
        }
        return true;
    }

}
