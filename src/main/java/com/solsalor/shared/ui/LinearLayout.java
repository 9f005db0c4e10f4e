/*
 * Layout whose getType is 9, keeping Layout's own parameter encoding.
 */
package com.solsalor.shared.ui;

public class LinearLayout extends Layout {

    public static class LayoutParameters extends Layout.LayoutParameters {
    }

    @Override
    public Integer getType() {
        return 9;
    }
}
