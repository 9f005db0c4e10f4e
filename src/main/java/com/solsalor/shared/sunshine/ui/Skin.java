package com.solsalor.shared.sunshine.ui;

/**
 * Colours and images of the screens, by name. A colour of 0 is unset; a missing image is
 * Image.EMPTY.
 */
public interface Skin {

    int getColor(String name);

    Image getImage(String name);
}
