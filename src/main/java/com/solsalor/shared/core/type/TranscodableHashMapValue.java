/*
 * Pairs an integer id with a TranscodableHashMap held in a field, and serializes the id as a
 * four-byte int followed by the map's own encoding. Although the class extends
 * TranscodableHashMap, encode and decode work only on the id and value fields, not on the
 * inherited map. Each decode builds a fresh map before reading into it.
 */
package com.solsalor.shared.core.type;

import com.solsalor.shared.IMemorisable;
import com.solsalor.shared.flow.TranscodableHashMap;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TranscodableHashMapValue extends TranscodableHashMap implements IMemorisable {

    private Integer id;
    private TranscodableHashMap value;


    public TranscodableHashMapValue() {
        this.id = null;
        this.value = null;
    }

    public TranscodableHashMapValue(final Integer id, final TranscodableHashMap value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public Integer getId() {
        return id;
    }

    public TranscodableHashMap getValue() {
        return value;
    }

    @Override
    public void encode(final DataOutputStream out) throws IOException {
        // Requires a non-null id and value; either one being null throws NullPointerException.
        out.writeInt(id);
        value.encode(out);
    }


    @Override
    public void decode(final DataInputStream in) throws IOException {
        id = in.readInt();
        // Replacing the map rather than reusing the old one means entries from an earlier value
        // never carry over.
        value = new TranscodableHashMap();
        value.decode(in);
    }


    /**
     * The data is held in the value field, not in the inherited map, so equality follows the id
     * and the value.
     */
    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof TranscodableHashMapValue)) {
            return false;
        }
        final TranscodableHashMapValue other = (TranscodableHashMapValue) o;
        return (id == null ? other.id == null : id.equals(other.id))
                && (value == null ? other.value == null : value.equals(other.value));
    }

    @Override
    public int hashCode() {
        // Consistent with equals: both use the id and the value field, with null counted as 0
        // here.
        return (id == null ? 0 : id.hashCode()) * 31 + (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        return "TranscodableHashMapValue [id=" + id + ", value=" + value + "]";
    }

}
