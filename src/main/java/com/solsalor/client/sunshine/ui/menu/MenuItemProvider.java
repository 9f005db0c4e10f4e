/*
 * Gives the menu items to show.
 */
package com.solsalor.client.sunshine.ui.menu;

import java.util.List;

public interface MenuItemProvider {

    List<MenuItem> getMenuItems();
}
