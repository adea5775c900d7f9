/*
 * Holds the views of one list row as final fields set once by the constructor: an icon, title,
 * subtitle and divider inside two LinearLayouts. It does not extend ViewDataBinding and has no
 * update logic.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ItemRowBinding2 {

    public final LinearLayout container;

    public final ImageView icon;

    public final LinearLayout row;

    public final TextView title;

    public final TextView subtitle;

    public final View divider;

    public ItemRowBinding2(LinearLayout container, ImageView icon,
            LinearLayout row, TextView title,
            TextView subtitle, final View divider) {
        this.container = container;
        this.icon = icon;
        this.row = row;
        this.title = title;
        this.subtitle = subtitle;
        this.divider = divider;
    }
}
