package app.inventory.callback;

import android.view.Menu;

import androidx.appcompat.widget.SearchView;

import com.peldato.pplus2.inventory.fragment.NotCarriedItemsFragment;

/**
 * Search view listener holding the fragment and its menu.
 */
public final class NotCarriedItemsSearchListener implements SearchView.OnCloseListener {

    public final NotCarriedItemsFragment fragment;
    /**
     * The menu passed in at construction is kept here alongside the fragment.
     */
    public final Menu menu;

    public NotCarriedItemsSearchListener(NotCarriedItemsFragment fragment, Menu menu) {
        this.fragment = fragment;
        this.menu = menu;
    }

    /**
     * Returns false, so the SearchView clears and collapses itself as it does by default.
     */
    @Override
    public boolean onClose() {
        return false;
    }

}
