/*
 * Plain holder storing a root layout, a text view and a nested layout. The title argument is kept
 * as subtitleText and the subtitle layout as contentLayout.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class LinearViewHolder {

    public LinearViewHolder(final LinearLayout root, final TextView title, final LinearLayout subtitle) {
        this.rootLayout = root;
        this.subtitleText = title;
        this.contentLayout = subtitle;
    }

    // ROOT
    public final LinearLayout rootLayout;

    public final TextView subtitleText;

    public final LinearLayout contentLayout;

}
