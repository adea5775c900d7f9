/*
 * Redraws the PSM item list whenever a new list of ExpiryEntry objects is emitted. It shows the
 * title only when scanned items exist and the previous and next buttons only when more than one
 * exists. It passes the entries to the adapter with the current autofocus and edit flags, and
 * styles the incomplete and OOS filter buttons from the first entry whose answerFlag is not 1. It
 * ends by updating the empty state and hiding the progress bar that PsmScanClickListener shows.
 */
package app.inventory.listeners;

import android.view.View;

import com.peldato.pplus2.R;
import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;

import app.data.ui.ExpiryEntry;

import java.util.List;

public final class PsmListObserver implements androidx.lifecycle.Observer {

    public final InventoryPsmActivity activity;

    public PsmListObserver(InventoryPsmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object observer) {
        InventoryPsmActivity activity1 = activity;
        List<ExpiryEntry> expiryEntries = (List<ExpiryEntry>) observer;

        // For page indexes 1 to 4 the empty state is updated before the list is submitted.
        if(activity1.viewModel.getPageIndex() == 4 || activity1.viewModel.getPageIndex() == 1 || activity1.viewModel.getPageIndex() == 3 || activity1.viewModel.getPageIndex() == 2) {
            activity1.updateEmptyState(expiryEntries.size(), activity1.viewModel.pagingHelper.scannedItems.size());
        }

        if (activity1.viewModel.pagingHelper.scannedItems.size() == 0) {
            activity1.binding.titleText.setVisibility(View.INVISIBLE);
        } else {
            activity1.binding.titleText.setVisibility(View.VISIBLE);
        }

        // Paging buttons need at least two scanned items; with one or none there is nowhere to
        // move.
        if (activity1.viewModel.pagingHelper.scannedItems.size() > 1) {
            activity1.binding.previousButton.setVisibility(View.VISIBLE);
            activity1.binding.nextButton.setVisibility(View.VISIBLE);
        } else {
            activity1.binding.previousButton.setVisibility(View.INVISIBLE);
            activity1.binding.nextButton.setVisibility(View.INVISIBLE);
        }

        activity1.itemAdapter.autoFocus = activity1.showIncompleteOnly;
        // Rows are editable only while canPost returns true.
        activity1.itemAdapter.editable = activity1.viewModel.canPost();
        activity1.itemAdapter.submitList(expiryEntries, null);

        // Entries with answerFlag 1 are skipped, and the first other entry decides the buttons. A
        // positive cycleId marks OOS and writes that entry's note under the OOS label; otherwise
        // the incomplete button is marked. If every entry has answerFlag 1, neither button's style
        // is changed.
        if(!expiryEntries.isEmpty() && expiryEntries.get(0) != null) {
            for (ExpiryEntry expiryEntry : expiryEntries) {
                    if (expiryEntry.answerFlag == 1) {
                        continue;
                    }
                    if (expiryEntry.cycleId > 0) {
                        activity1.styleFilterButton(activity1.binding.incompleteButton, false);
                        activity1.styleFilterButton(activity1.binding.oosButton, true);
                        activity1.binding.oosButton.setText(activity1.getString(R.string.oos) + "\n" + expiryEntry.note);
                        break;
                    } else {
                        activity1.styleFilterButton(activity1.binding.incompleteButton, true);
                        activity1.styleFilterButton(activity1.binding.oosButton, false);
                        activity1.binding.oosButton.setText(R.string.oos);
                        break;
                    }
                }
        } else {
            activity1.styleFilterButton(activity1.binding.incompleteButton, false);
            activity1.styleFilterButton(activity1.binding.oosButton, false);
            activity1.binding.oosButton.setText(R.string.oos);

        }

        activity1.updateEmptyState(expiryEntries.size(), activity1.viewModel.pagingHelper.scannedItems.size());

        activity1.binding.progressBar.setVisibility(View.GONE);
    }
}
