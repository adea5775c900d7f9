/*
 * Immutable holder for a screen's root ConstraintLayout and for the expandable list, recycler and
 * toolbar inside it; each is set once in the constructor and read through public final fields.
 */
package app.ui.binding;

import android.widget.ExpandableListView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ExpandableListHolder {
    public final ConstraintLayout root;
    public final ExpandableListView expandableList;
    public final RecyclerView recycler;
    public final Toolbar toolbar;

    public ExpandableListHolder(ConstraintLayout root, ExpandableListView list, RecyclerView recycler, Toolbar toolbar) {
        this.root = root;
        this.expandableList = list;
        this.recycler = recycler;
        this.toolbar = toolbar;
    }

}
