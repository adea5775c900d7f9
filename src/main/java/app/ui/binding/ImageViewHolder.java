/*
 * Plain holder for a row with an icon and a label: the constructor stores the root layout, its
 * ImageView and its TextView in final fields.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ImageViewHolder {

    public ImageViewHolder(final LinearLayout root, final ImageView image, final TextView title) {
        this.rootLayout = root;
        this.iconView = image;
        this.labelText = title;
    }

    // ROOT
    public final LinearLayout rootLayout;

    public final ImageView iconView;

    public final TextView labelText;

}
