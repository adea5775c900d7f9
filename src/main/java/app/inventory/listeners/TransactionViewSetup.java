/*
 * Runnable that builds the transaction detail screen from values gathered by its caller. It sets
 * the title and date line, configures the recycler and its scroll-linked FAB, and creates
 * TransactionDetailAdapter2 with the given flags, items, filter and position. It observes the view
 * model's items through ShareSorter and, when showRemoveAction is set, builds swipe buttons. It
 * finishes by setting activity.ready and rebuilding the options menu, so menu code sees a fully
 * wired screen.
 */
package app.inventory.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;
import com.peldato.pplus2.inventory.activity.InventoryTransactionActivity;

import app.inventory.adapter.TransactionDetailAdapter2;
import app.inventory.viewmodel.ShareSorter;
import app.inventory.model.ShelfRule;
import app.ui.swipe.ListSwipeCallback;
import app.ui.swipe.SwipeButtonCallback.SwipeButton;

import java.util.ArrayList;
import java.util.List;

public final class TransactionViewSetup implements Runnable {
    public final InventoryTransactionActivity activity;
    public final String title;
    public final String subtitle;
    public final String fallbackTitle;
    public final boolean editable;
    public final boolean readOnly;
    public final boolean showRemoveAction;
    public final List items;
    public final ShelfRule filter;
    public final int position;

    @Override
    public final void run() {
        InventoryTransactionActivity activity = this.activity;
        String title = this.title;
        String subtitle = this.subtitle;
        String fallbackTitle = this.fallbackTitle;
        boolean editable = this.editable;
        boolean readOnly = this.readOnly;
        boolean showRemoveAction = this.showRemoveAction;
        List items = this.items;
        ShelfRule filter = this.filter;
        int position = this.position;
        activity.setTitle(title);
        // The date line shows subtitle when it is present and falls back to fallbackTitle only
        // when subtitle is null; an empty subtitle still wins.
        if (subtitle == null) {
            activity.dateText.setText(fallbackTitle);
        } else {
            activity.dateText.setText(subtitle);
        }

        // 0 is View.VISIBLE.
        activity.dateContainer.setVisibility(0);
        activity.recyclerView.setLayoutManager(new LinearLayoutManager(activity, 1, false));
        // A pool size of 0 for view type 0 keeps such rows out of the recycled pool, so new
        // holders are created instead of reusing detached ones.
        activity.recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        activity.recyclerView.setHasFixedSize(true);
        activity.recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        // Orientation 1 is DividerItemDecoration.VERTICAL, which draws a divider between stacked
        // rows.
        activity.recyclerView.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(activity, 1));
        activity.recyclerView.addOnScrollListener(new TransactionScrollListener(activity));
        activity.setupScrollFab();
        // The adapter is stored on the activity before it is set on the recycler. It receives the
        // view model's ownerId plus a callback and a listener bound to this activity.
        TransactionDetailAdapter2 adapter = activity.adapter = new TransactionDetailAdapter2(editable, readOnly,
                showRemoveAction, items, filter, activity.viewModel.ownerId, position,
                new TransactionActivityCallback(activity), new TransactionItemListener(activity), activity);
        activity.recyclerView.setAdapter(adapter);
        activity.fab.setOnClickListener(new TransactionItemSearchClickListener(activity));
        activity.updateFabVisibility();
        // Each emission of dataHelper.items passes through ShareSorter first, so
        // TransactionListObserver receives the mapped list, bound to the activity's lifecycle.
        androidx.lifecycle.Transformations.map(activity.viewModel.dataHelper.items, ShareSorter.INSTANCE)
                .observe(activity, new TransactionListObserver(activity));
        if (showRemoveAction) {
            SwipeButton deleteButton = new SwipeButton(activity.getApplicationContext(), R.drawable.ic_remove_trash,
                    androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), R.color.colorRed),
                    new TransactionItemDeleteListener(activity));
            SwipeButton oosButton = new SwipeButton(activity.getApplicationContext(), R.drawable.ic_oos_white,
                    androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), R.color.colorPrimaryDark),
                    new OosItemClickListener(activity));
            activity.getApplicationContext();
            androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), R.color.gainsboro);
            ArrayList list = new ArrayList<>();
            // Delete is offered only while the view model reports not enabled, and it always comes
            // before OOS; the OOS button is added in every case.
            if (!activity.viewModel.isEnabled()) {
                list.add(deleteButton);
            }

            list.add(oosButton);
            long transactionId = activity.viewModel.headerId;
            RecyclerView recyclerView = activity.recyclerView;
            new ListSwipeCallback(recyclerView.getContext(), recyclerView, list);
        }

        // ready is set before invalidateOptionsMenu, so the rebuilt menu sees the finished setup.
        activity.ready = true;
        activity.invalidateOptionsMenu();
    }

    public TransactionViewSetup(InventoryTransactionActivity activity, String title, String subtitle, String fallbackTitle, boolean editable, boolean readOnly, boolean showRemoveAction, List items, ShelfRule filter, int position) {
        this.activity = activity;
        this.title = title;
        this.subtitle = subtitle;
        this.fallbackTitle = fallbackTitle;
        this.editable = editable;
        this.readOnly = readOnly;
        this.showRemoveAction = showRemoveAction;
        this.items = items;
        this.filter = filter;
        this.position = position;
    }
}
