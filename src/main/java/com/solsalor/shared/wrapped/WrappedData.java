/*
 * Holds a WrappedSkin set from outside; it is null until setSkin is called.
 */
package com.solsalor.shared.wrapped;

public class WrappedData {

    private WrappedSkin skin;

    public WrappedSkin getSkin() {
        return skin;
    }

    public void setSkin(WrappedSkin skin) {
        this.skin = skin;
    }
}
