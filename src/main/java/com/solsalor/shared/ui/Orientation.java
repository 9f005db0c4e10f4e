package com.solsalor.shared.ui;

/**
 * Screen orientation. Its index selects the orientation's variant of a memorised element, so
 * index 0, which selects the plain element, is not used.
 */
public enum Orientation {

    PORTRAIT(1), LANDSCAPE(2);

    private final int index;

    Orientation(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public Orientation getOppositeOrientation() {
        return this == PORTRAIT ? LANDSCAPE : PORTRAIT;
    }

    public static Orientation getValueForIndex(int index) {
        for (Orientation orientation : values()) {
            if (orientation.index == index) {
                return orientation;
            }
        }
        return null;
    }
}
