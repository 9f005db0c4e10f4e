package com.solsalor.shared.sunshine.ui;

/**
 * The encoded bytes of a skin image (PNG or another format that BitmapDrawable reads).
 */
public class Image {

    public static final Image EMPTY = new Image(new byte[0]);

    private final byte[] data;

    public Image(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
