/*
 * Background loading for the PSM screen, started through PsmLoaderTask. It copies the cycle, date
 * and owner from the activity into both the view model's LiveData state and its plain fields. When
 * posting is allowed it validates the formula entries. It then looks up the cycle name and hands
 * the results to PsmViewSetup on the UI thread.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;
import com.peldato.pplus2.inventory.viewmodel.PsmViewModel;

public final class PsmLoader implements Runnable {

    public final InventoryPsmActivity activity;

    public PsmLoader(InventoryPsmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        var act = activity;
        PsmViewModel viewModel = act.viewModel;
        Long cycleId = act.getCycleId();
        // Unboxing requires getCycleId to return a non-null value here.
        long cycleIdValue = cycleId;
        // postValue is used because this runs off the main thread; the plain fields below are
        // readable at once, while the LiveData values arrive later.
        viewModel.state.itemOwnerId.postValue(cycleIdValue);
        viewModel.cycleId = cycleId;
        String date = act.getDate();
        // The date string goes into both the store state and storeCode.
        act.viewModel.state.store.postValue(date);
        act.viewModel.storeCode = date;
        long ownerId = act.getOwnerId();
        act.viewModel.state.sessionId.postValue(ownerId);
        act.viewModel.sessionId = ownerId;
        act.viewModel.userId = act.getIntent().getStringExtra("PARAM_USER");
        boolean canPost = act.viewModel.canPost();
        boolean syncLocked = act.viewModel.isSyncLocked();
        if (canPost) {
            // The getters are called again here instead of reusing the values stored above.
            act.viewModel.database.getTransactionTypeFormulaeDao()
                    .validateEntries(act.viewModel.application, act.getDate(), act.getCycleId(), act.getOwnerId());
        }
        String code = act.viewModel.database.getCycleDao().getNameById(act.getCycleId());
        act.runOnUiThread(new PsmViewSetup(act, code, canPost, syncLocked));
    }
}
