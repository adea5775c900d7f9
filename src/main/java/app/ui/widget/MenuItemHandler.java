/*
 * Declares callbacks for pressing and releasing an item of a MenuBuilder menu.
 */
package app.ui.widget;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

public interface MenuItemHandler {

    void onMenuItemPressed(MenuBuilder menu, MenuItem menuItem);

    void onMenuItemReleased(MenuBuilder menu, MenuItem menuItem);
}
