package com.solsalor.shared.ui;

import com.solsalor.shared.IMemorisable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A memorised element of a screen: its id and its layout parameters.
 */
public abstract class UIElement implements IMemorisable {

    protected Integer id;
    protected Layout.LayoutParameters params;

    public UIElement() {
    }

    public UIElement(Integer id, Layout.LayoutParameters params) {
        this.id = id;
        this.params = params;
    }

    @Override
    public Integer getId() {
        return id;
    }

    /**
     * The id, then a flag that tells whether layout parameters follow, then the parameters.
     */
    @Override
    public void encode(DataOutputStream out) throws IOException {
        out.writeInt(id);
        out.writeBoolean(params != null);
        if (params != null) {
            params.encode(out);
        }
    }

    @Override
    public void decode(DataInputStream in) throws IOException {
        id = in.readInt();
        if (in.readBoolean()) {
            params = new Layout.LayoutParameters();
            params.decode(in);
        }
    }

    public abstract Integer getType();
}
