/*
 * Observes the reference number list, submits each new list to the adapter, and swaps between the
 * list and the info layout. An empty list hides the RecyclerView and shows the info layout, and
 * any other list does the reverse.
 */
package app.inventory.listeners;

import android.view.View;

import com.peldato.pplus2.inventory.activity.ReferenceNumberActivity;

import java.util.List;

public final class ReferenceNumberListObserver implements androidx.lifecycle.Observer {

    public final ReferenceNumberActivity activity;

    public ReferenceNumberListObserver(ReferenceNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object observer) {
        ReferenceNumberActivity activity1 = activity;
        List references = (List) observer;
        // The list is submitted even when empty, so old rows are cleared before the info layout
        // appears.
        activity1.adapter.submitList(references, null);

        if (references.isEmpty()) {
            activity1.binding.recyclerView.setVisibility(View.GONE);
            activity1.binding.infoLayout.setVisibility(View.VISIBLE);
        } else {
            activity1.binding.recyclerView.setVisibility(View.VISIBLE);
            activity1.binding.infoLayout.setVisibility(View.GONE);
        }
    }
}
