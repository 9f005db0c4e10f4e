/*
 * Holds the WrappedTexts of a skin; the static name() returns the constant "skin" without needing
 * an instance.
 */
package com.solsalor.shared.wrapped;

public class WrappedSkin {

    private static final String NAME = "skin";

    private WrappedTexts texts;

    public static String name() {
        return NAME;
    }

    public WrappedTexts getTexts() {
        return texts;
    }

    public void setTexts(WrappedTexts texts) {
        this.texts = texts;
    }
}
