/*
 * Scroll listener that hides a floating action button on downward scroll and shows it on upward
 * scroll unless keepShown is true.
 */
package app.util;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabScrollListener extends RecyclerView.OnScrollListener {
    public final FloatingActionButton fab;
    public final boolean keepShown;

    public FabScrollListener(FloatingActionButton fab, boolean keepShown) {
        this.fab = fab;
        this.keepShown = keepShown;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // A dy of 0 changes nothing.
        if (dy > 0) fab.hide(); // scroll down
        // scroll up
        else if (dy < 0 && !keepShown) fab.show();
    }
}
