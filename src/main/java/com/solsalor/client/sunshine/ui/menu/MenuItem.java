/*
 * A menu entry: whether it is active and the command it runs.
 */
package com.solsalor.client.sunshine.ui.menu;

import com.solsalor.client.sunshine.ui.command.UICommand;

public interface MenuItem {

    boolean isActive();

    UICommand getCommand();
}
