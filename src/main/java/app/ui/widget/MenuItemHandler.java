package app.ui.widget;

import android.view.MenuItem;

import app.ui.view.menu.ActionMenu;

/**
 * Receives the press and the release of a menu item, with its menu.
 */
public interface MenuItemHandler {

    void onMenuItemPressed(ActionMenu menu, MenuItem menuItem);

    void onMenuItemReleased(ActionMenu menu, MenuItem menuItem);
}
