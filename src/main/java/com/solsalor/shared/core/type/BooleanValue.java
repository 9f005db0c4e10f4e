/*
 * Serializable pair of an integer id and a Boolean value, written and read as a four-byte int
 * followed by one boolean byte. The constructors clear bits 8 to 15 of the id and may put a
 * category into them. Equality and hash code cover both the id and the value. The shared TRUE and
 * FALSE constants belong to an immutable subclass whose decode refuses to overwrite them.
 */
package com.solsalor.shared.core.type;

import com.solsalor.shared.IMemorisable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Formatter;

public class BooleanValue implements IMemorisable {

    public static final BooleanValue TRUE = new ImmutableBooleanValue(1, Boolean.TRUE);

    public static final BooleanValue FALSE = new ImmutableBooleanValue(0, Boolean.FALSE);


    private Integer id;
    private Boolean value;


    public BooleanValue() {
        this.id = null;
        this.value = null;
    }

    public BooleanValue(final Integer id, final Boolean value) {
        // Clears bits 8 to 15 of the id, so 0x00010203 becomes 0x00010003; a null id throws
        // NullPointerException when unboxed.
        this.id = id & 0xFFFF00FF;
        this.value = value;
    }

    public BooleanValue(final Integer id, final Integer category, final Boolean value) {
        // Puts the category into bits 8 to 15 after clearing them: id 0x00010203 with category 5
        // gives 0x00010503. Category bits above the eighth are ORed into the higher id bits.
        this.id = (id & 0xFFFF00FF) | (category << 8);
        this.value = value;
    }

    @Override
    public Integer getId() {
        return id;
    }

    public Boolean getValue() {
        return value;
    }

    /**
     * Both fields must be set; a null id or value, as left by the no-argument constructor, throws
     * NullPointerException when unboxed.
     */
    public void encode(final DataOutputStream out) throws IOException {
        out.writeInt(id);
        out.writeBoolean(value);
    }


    public void decode(final DataInputStream in) throws IOException {
        id = in.readInt();
        value = in.readBoolean();
    }


    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + "0x" + new Formatter().format("%1$08X", id) + "}='" + value + "'";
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
        BooleanValue other = (BooleanValue) obj;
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

    static final class ImmutableBooleanValue extends BooleanValue {

        ImmutableBooleanValue(final Integer id, final Boolean value) {
            super(id, value);
        }

        @Override
        public void decode(DataInputStream in) throws IOException {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean equals(final Object obj) {
            // Only another immutable instance can be equal, so TRUE never equals new
            // BooleanValue(1, true), and the base equals rejects the reverse through its exact
            // class check.
            if (obj instanceof ImmutableBooleanValue) {
                final Integer obj_id = ((ImmutableBooleanValue) obj).getId();
                final Boolean obj_value = ((ImmutableBooleanValue) obj).getValue();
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
