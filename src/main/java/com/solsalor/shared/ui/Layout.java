package com.solsalor.shared.ui;

import com.solsalor.shared.IMemorisable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A memorised arrangement of view containers.
 */
public abstract class Layout extends UIElement {

    /**
     * Width and height of an element, in pixels or as Android's MATCH_PARENT / WRAP_CONTENT.
     */
    public static class LayoutParameters implements IMemorisable {

        protected Integer id;
        protected int width;
        protected int height;

        @Override
        public Integer getId() {
            return id;
        }

        @Override
        public void encode(DataOutputStream out) throws IOException {
            out.writeInt(id != null ? id : 0);
            out.writeInt(width);
            out.writeInt(height);
        }

        @Override
        public void decode(DataInputStream in) throws IOException {
            id = in.readInt();
            width = in.readInt();
            height = in.readInt();
        }
    }
}
