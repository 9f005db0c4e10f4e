/*
 * Identifies a screen by a module name and an id.
 */
package com.solsalor.client.sunshine.ui;

public interface ScreenIdentifier {

    String getModule();

    String getId();
}
