/*
 * Hides the floating action button while the list scrolls down and shows it when the list scrolls
 * up. A scroll with no vertical movement leaves the button as it is.
 */
package app.ui.util;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabScrollListener extends RecyclerView.OnScrollListener {
    public final FloatingActionButton fab;

    public FabScrollListener(FloatingActionButton fab) {
        this.fab = fab;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) {
            fab.hide();
        } else if (dy < 0) {
            fab.show();
        }
    }
}
