/*
 * Main-thread half of the near-expiry start-up, posted by NearExpiryLoader with values it read off
 * the main thread. It sets the title and button, then configures the recycler view and its adapter
 * from those values. It binds the header, shows the selected item and shows a warning that cannot
 * be cancelled when sync is locked. Last, it marks the menu ready and rebuilds it. The fields are
 * fixed at construction, so each instance applies one snapshot of the loaded state.
 */
package app.inventory.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.inventory.adapter.TransactionDetailAdapter;
import app.inventory.model.ShelfRule;
import app.util.helpers.AppUtils;

import com.peldato.pplus2.R;

import java.util.Objects;

public final class NearExpiryUiUpdater implements Runnable {

    public final NearExpiryLoaderTask loader;
    public final String title;
    public final boolean showButton;
    public final boolean allowNegative;
    public final boolean allowDecimal;
    /**
     * Holds the canPost result from NearExpiryLoader and passes it to the adapter in this slot.
     */
    public final boolean readOnly;
    public final ShelfRule transaction;
    /**
     * Holds the view model's decimal places and passes them to the adapter after the location id.
     */
    public final int position;
    public final boolean syncing;

    public NearExpiryUiUpdater(NearExpiryLoaderTask loader, String title, boolean showButton,
            boolean allowNegative, boolean allowDecimal, boolean readOnly,
            ShelfRule transaction, int position, boolean syncing) {
        this.loader = loader;
        this.title = title;
        this.showButton = showButton;
        this.allowNegative = allowNegative;
        this.allowDecimal = allowDecimal;
        this.readOnly = readOnly;
        this.transaction = transaction;
        this.position = position;
        this.syncing = syncing;
    }

    @Override
    public void run() {
        var loaderTask = loader;
        var act = loaderTask.activity;
        // Throws NullPointerException if the activity has no support action bar.
        Objects.requireNonNull(act.getSupportActionBar()).setTitle(title);
        if (showButton) {
            act.button.setVisibility(View.VISIBLE);
        } else {
            act.button.setVisibility(View.GONE);
        }
        // The delete listener is attached even while the button is hidden, so the button works
        // whenever it is made visible later.
        act.button.setOnClickListener(new NearExpiryDeleteListener(loaderTask));
        act.recyclerView.setLayoutManager(new LinearLayoutManager(act));
        act.recyclerView.setHasFixedSize(true);
        act.recyclerView.setItemAnimator(new DefaultItemAnimator());
        act.recyclerView.addItemDecoration(new DividerItemDecoration(act, DividerItemDecoration.VERTICAL));
        act.recyclerView.addOnScrollListener(new NearExpiryScrollListener(loaderTask));
        // The adapter starts with an empty id array, and the activity is passed for both of the
        // last two parameters.
        act.adapter =
                new TransactionDetailAdapter(
                        allowNegative,
                        allowDecimal,
                        readOnly,
                        new long[0],
                        transaction,
                        act.viewModel.locationId,
                        position,
                        act,
                        act
                );
        act.recyclerView.setAdapter(act.adapter);
        // Runs after act.adapter has been assigned and set on the list, so these activity methods
        // find the adapter in place.
        act.bindHeader();
        act.showItem(act.selectedIndex);
        // The warning appears after the screen is built and can be closed only with OK, not by
        // back or an outside tap.
        if (syncing) {
            AppUtils.showDialog(act, new AlertDialog.Builder(act)
                    .setCancelable(false)
                    .setMessage(R.string.on_going_sync_message)
                    .setPositiveButton(R.string.ok, NearExpiryDismissListener.INSTANCE)
                    .create());
        }
        // Set before invalidateOptionsMenu so that the rebuilt menu sees the screen as ready.
        act.menuReady = true;
        act.invalidateOptionsMenu();
    }
}
