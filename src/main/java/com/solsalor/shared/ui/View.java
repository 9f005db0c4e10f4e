/*
 * Memorised element whose getType is 12, with UIElement's encoding unchanged.
 */
package com.solsalor.shared.ui;

public class View extends UIElement {

    @Override
    public Integer getType() {
        return 12;
    }
}
