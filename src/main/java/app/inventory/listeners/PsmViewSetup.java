/*
 * Runnable that wires up the PSM screen in one pass. It installs the toolbar, builds the
 * TransactionLineAdapter and the recycler, attaches click listeners to five buttons, registers
 * observers on the view model's live data and applies the enabled flag. When syncing is set, it
 * also shows a blocking notice that a sync is in progress.
 */
package app.inventory.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.peldato.pplus2.R;
import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;

import app.util.helpers.AppUtils;
import app.inventory.adapter.TransactionLineAdapter;

public final class PsmViewSetup implements Runnable {
    public final InventoryPsmActivity activity;
    public final String title;
    public final boolean enabled;
    public final boolean syncing;

    @Override
    public final void run() {
        InventoryPsmActivity activity = this.activity;
        String title = this.title;
        boolean enabled = this.enabled;
        boolean syncing = this.syncing;
        activity.setSupportActionBar(activity.binding.toolbar);
        // These calls, including setting the title text, run only when activity.getSupportActionBar() returns
        // non-null.
        if (activity.getSupportActionBar() != null) {
            // The action bar's own title is blanked, and the title text goes into
            // binding.titleText below.
            activity.getSupportActionBar().setTitle("");
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white);
            activity.binding.titleText.setText(title);
        }

        // Row edits go back to the view model through onItemChanged, and enabled is passed on to
        // the adapter.
        activity.itemAdapter = new TransactionLineAdapter(activity.viewModel::onItemChanged, enabled);
        // 1 is LinearLayoutManager.VERTICAL, and the layout is not reversed.
        activity.binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity, 1, false));
        activity.binding.recyclerView.setHasFixedSize(true);
        activity.binding.recyclerView.setAdapter(activity.itemAdapter);
        // With no item animator, list updates redraw rows without change animations.
        activity.binding.recyclerView.setItemAnimator(null);
        activity.binding.recyclerView.addOnScrollListener(new ScrollStateListener(activity));
        activity.binding.refreshButton.setOnClickListener(new PsmRefreshClickListener(activity));
        activity.binding.reasonButton.setOnClickListener(new PsmReasonPicker(activity));
        activity.binding.actionButton.setOnClickListener(new PsmActionClickListener(activity));
        activity.binding.scanButton.setOnClickListener(new PsmScanClickListener(activity));
        activity.binding.doneButton.setOnClickListener(new PsmClickListener(activity));
        // Each observer is bound to the activity's lifecycle, so it gets values only while the
        // activity is started and is removed when the activity is destroyed.
        activity.viewModel.msgData.message.observe(activity, new PsmMessageObserver(activity));
        activity.viewModel.msgData.items.observe(activity, new PsmListObserver(activity));
        activity.viewModel.errorMessage.observe(activity, new PsmErrorObserver(activity));
        activity.viewModel.alertMessage.observe(activity, new PsmErrorObserver2(activity));
        activity.viewModel.finished.observe(activity, new PsmFinishObserver(activity));
        // Only the refresh and reason buttons follow enabled; the action, scan and done buttons
        // stay clickable.
        activity.binding.refreshButton.setEnabled(enabled);
        activity.binding.reasonButton.setEnabled(enabled);
        activity.isFinalizable = true;
        // The sync notice has only an OK button and cannot be dismissed by back press or an
        // outside touch.
        if (syncing) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            builder.setCancelable(false);
            builder.setMessage(R.string.on_going_sync_message);
            builder.setPositiveButton(R.string.ok, ReportDismissListener.INSTANCE);
            AppUtils.showDialog(activity, builder.create());
        }

    }

    public PsmViewSetup(InventoryPsmActivity activity, String title, boolean enabled, boolean syncing) {
        this.activity = activity;
        this.title = title;
        this.enabled = enabled;
        this.syncing = syncing;
    }
}
