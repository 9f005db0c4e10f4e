/*
 * Memorised element whose getType is 13, with UIElement's encoding unchanged.
 */
package com.solsalor.shared.ui;

public class ViewFragment extends UIElement {

    @Override
    public Integer getType() {
        return 13;
    }
}
