/*
 * Serializable pair of an integer id and a String, written as the id, the byte length of the
 * encoded string and then the bytes, and read back in the same order. The constructors replace a
 * null string with the empty string, and the three-argument form also moves a category into bits 8
 * to 15 of the id. Equality and hash code cover both fields. The shared EMPTY constant belongs to
 * an immutable subclass whose decode throws.
 */
package com.solsalor.shared.core.type;

import com.solsalor.shared.IMemorisable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Formatter;

/*
 * Strings are always encoded and decoded as UTF-8.
 */
public class StringValue implements IMemorisable {

    public static final StringValue EMPTY = new ImmutableStringValue(0, "");


    private Integer id;
    private String value;


    public StringValue() {
        this.id = null;
        this.value = null;
    }

    public StringValue(final Integer id, final String value) {
        // The id is kept unmasked here, unlike in the three-argument constructor.
        this.id = id;
        // After this the value is never null, so encode needs no null check for it; only the
        // no-argument constructor leaves it null.
        this.value = value != null ? value : "";
    }

    public StringValue(final Integer rawId, final Integer category, final String value) {
        this.id = (rawId & 0xFFFF00FF) | (category << 8);
        this.value = value != null ? value : "";
    }

    @Override
    public Integer getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public void encode(final DataOutputStream out) throws IOException {
        out.writeInt(id);
        final byte[] bytes = value.getBytes("UTF-8");
        // The length prefix counts bytes, not chars: "é" is one char but two UTF-8 bytes, so 2 is
        // written.
        out.writeInt(bytes.length);
        out.write(bytes);
    }


    public void decode(final DataInputStream in) throws IOException {
        id = in.readInt();
        final int size = in.readInt();
        // The size comes from the stream. readFully throws EOFException if fewer bytes follow, and
        // a negative size makes the allocation throw NegativeArraySizeException.
        final byte[] bytes = new byte[size];
        in.readFully(bytes);
        value = new String(bytes, "UTF-8");
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append("{");
        sb.append("0x");
        sb.append(new Formatter().format("%1$08X", id));
        sb.append("}='");

        // Values over 100 chars are cut to their first 100, followed by the total length: a
        // 250-char value shows 100 chars, "...", and (250 chars).
        if (value != null && value.length() > 100) {
            sb.append(value.substring(0, 100));
            sb.append("...");
            sb.append("'");
            sb.append("(").append(value.length()).append(" chars)");
        } else {
            sb.append(value);
            sb.append("'");
        }

        return sb.toString();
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
        if (getClass() != obj.getClass()) {
            return false;
        }
        StringValue other = (StringValue) obj;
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

    static final class ImmutableStringValue extends StringValue {

        ImmutableStringValue(final Integer id, final String value) {
            super(id, value);
        }

        @Override
        public void decode(DataInputStream in) throws IOException {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean equals(final Object obj) {
            // Only another immutable instance can be equal, so EMPTY does not equal new
            // StringValue(0, "") in either direction.
            if (obj instanceof ImmutableStringValue) {
                final Integer obj_id = ((ImmutableStringValue) obj).getId();
                final String obj_value = ((ImmutableStringValue) obj).getValue();
                return getId().equals(obj_id) && getValue().equals(obj_value);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + getId();
            result = prime * result + getValue().hashCode();
            return result;
        }

    }

}
