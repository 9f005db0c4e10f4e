package com.solsalor.client.sunshine.ui.command;

/**
 * What a button or menu item runs when tapped.
 */
public interface UICommand {

    void execute();
}
