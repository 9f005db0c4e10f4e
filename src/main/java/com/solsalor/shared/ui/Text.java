/*
 * Id and string value pair for the text area; encode writes the id as an int, then the value with
 * writeUTF, and decode reads them in that order.
 */
package com.solsalor.shared.ui;

import com.solsalor.shared.IMemorisable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A memorised text, kept in the text area.
 */
public class Text implements IMemorisable {

    private Integer id;
    private String value;

    public Text() {
    }

    public Text(Integer id, String value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public Integer getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void encode(DataOutputStream out) throws IOException {
        // Both fields must be set: a null id fails when unboxed, and a null value fails in
        // writeUTF.
        out.writeInt(id);
        out.writeUTF(value);
    }

    @Override
    public void decode(DataInputStream in) throws IOException {
        id = in.readInt();
        value = in.readUTF();
    }
}
