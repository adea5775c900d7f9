/*
 * Background half of the near-expiry screen start-up, run on the executor that
 * NearExpiryLoaderTask creates. It builds the view model, copies the intent extras into it, saves
 * the header again under the current location when posting is allowed, loads the items, and
 * gathers the title and input settings. All of these values are read here, off the main thread.
 * They are handed as constructor arguments to a NearExpiryUiUpdater posted to the main looper,
 * which is the step that touches views.
 */
package app.inventory.listeners;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import app.inventory.model.TransactionHeader;
import app.settings.SettingsHelper;

import com.peldato.pplus2.inventory.viewmodel.NearExpiryTransactionViewModel;

import java.util.Arrays;

public final class NearExpiryLoader implements Runnable {

    public final NearExpiryLoaderTask loader;

    public NearExpiryLoader(NearExpiryLoaderTask loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        var loaderTask = loader;
        var act = loaderTask.activity;
        act.viewModel = new ViewModelProvider(act).get(NearExpiryTransactionViewModel.class);
        // Missing extras fall back to 0 for the ids, null for the user and false for the
        // new-transaction flag.
        act.viewModel.headerId = act.getIntent().getLongExtra("paramHeaderId", 0L);
        act.viewModel.locationId = act.getIntent().getLongExtra("paramOwnerId", 0L);
        act.viewModel.user = act.getIntent().getStringExtra("paramUser");
        act.viewModel.dataChanged = act.getIntent().getBooleanExtra("paramNewTransaction", false);
        boolean canPost = act.viewModel.canPost();
        boolean syncLocked = act.viewModel.isSyncLocked();
        // Only when posting is allowed and the header exists: the header gets the current location
        // as its owner and is saved again, with true and the dataChanged flag.
        if (canPost) {
            NearExpiryTransactionViewModel viewModel = act.viewModel;
            TransactionHeader nearExpiryHeader = viewModel.database.getNearExpiryTransactionDao().getById(viewModel.headerId);
            if (nearExpiryHeader != null) {
                nearExpiryHeader.setOwnerId(viewModel.locationId);
                viewModel.database.getNearExpiryDao()
                        .saveHeaders(viewModel.context, Arrays.asList(nearExpiryHeader), true, viewModel.dataChanged);
            }
        }
        act.viewModel.loadItems();
        String title = act.viewModel.database.getNearExpiryTransactionDao().getShortName(act.viewModel.headerId);
        boolean show = act.viewModel.isSetQuantityToZero();
        // A setting counts as on when its stored integer is above 0; an absent setting reads as 0,
        // so it counts as off.
        boolean allowNegative =
                SettingsHelper.getInt(act.viewModel.context, "NEAR_EXPIRY_ALLOW_NEGATIVE_INPUT", 0) > 0;
        boolean allowDecimal =
                SettingsHelper.getInt(act.viewModel.context, "NEAR_EXPIRY_ALLOW_DECIMAL", 0) > 0;
        var header = act.viewModel.getHeader();
        int decimal = act.viewModel.getDecimalPlaces();
        // Argument mapping: show goes to showButton, canPost to readOnly, the header to
        // transaction, the decimal places to position and syncLocked to syncing.
        new Handler(Looper.getMainLooper()).post(
                new NearExpiryUiUpdater(loaderTask, title, show, allowNegative, allowDecimal, canPost, header, decimal, syncLocked));
    }
}
