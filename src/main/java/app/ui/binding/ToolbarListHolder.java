/*
 * Plain holder for six views of a toolbar-and-lists layout: a root layout, a search input, an
 * icon, two recycler views and a toolbar. It has no logic and does not use data binding. The
 * caller supplies each view, none is checked for null, and the final fields keep them for the
 * holder's life.
 */
package app.ui.binding;

import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ToolbarListHolder {
    public final ConstraintLayout rootLayout;
    public final EditText searchInput;
    public final ImageView icon;
    public final RecyclerView firstList;
    public final RecyclerView secondList;
    public final Toolbar toolbar;

    public ToolbarListHolder(
            ConstraintLayout rootLayout,
            EditText searchInput,
            ImageView icon,
            RecyclerView firstList,
            RecyclerView secondList,
            Toolbar toolbar) {

        this.rootLayout = rootLayout;
        this.searchInput = searchInput;
        this.icon = icon;
        this.firstList = firstList;
        this.secondList = secondList;
        this.toolbar = toolbar;
    }
}
