/*
 * Reacts to each new list of not-carried items. It pushes the list into the fragment's adapter,
 * refreshes the options menu while the search view is collapsed, and shows either the list or the
 * empty view depending on whether the list has entries.
 */
package app.inventory.callback;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Observer;

import com.peldato.pplus2.inventory.fragment.NotCarriedItemsFragment;

import java.util.List;

/**
 * LiveData observer for the not-carried items.
 * Shows the list or the empty view.
 */
public final class NotCarriedItemsObserver implements Observer<List> {

    public final NotCarriedItemsFragment fragment;

    public NotCarriedItemsObserver(NotCarriedItemsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List value) {
        // notifyDataSetChanged after submitList forces a full rebind rather than waiting on the
        // adapter's own diffing.
        fragment.adapter.submitList(value);
        fragment.adapter.notifyDataSetChanged();
        SearchView searchView = fragment.searchView;
        // The menu is rebuilt only while search is collapsed or when there is no search view, so
        // an open search field is not reset while typing.
        if (searchView != null && searchView.isIconified()) {
            fragment.requireActivity().invalidateOptionsMenu();
        }
        // value must be non-null because isEmpty is called on it directly; an empty list shows the
        // empty view and hides the list.
        if (value.isEmpty()) {
            fragment.emptyStateView.setVisibility(View.VISIBLE);
            fragment.recyclerView.setVisibility(View.GONE);
        } else {
            fragment.emptyStateView.setVisibility(View.GONE);
            fragment.recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
