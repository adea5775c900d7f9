/*
 * Binds the transaction list screen. mapBindings finds ten views, nine by the ids in VIEW_IDS plus
 * the root in slot 0, and the constructor passes them to TransactionBaseBinding. No variables are
 * bound, so dirtyFlags just marks one pending pass, set by invalidateAll and cleared by
 * executeBindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;
import com.peldato.pplus2.view.swiperefresh.SwipeRefreshLayoutBottom;
import com.google.android.material.appbar.AppBarLayout;

import androidx.databinding.DataBindingComponent;

public class TransactionListScreenBinding extends TransactionBaseBinding {

    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public long dirtyFlags = -1L;

    static {
        VIEW_IDS.put(R.id.appBarLayout, 1);
        VIEW_IDS.put(R.id.toolbar, 2);
        VIEW_IDS.put(R.id.text_date, 3);
        VIEW_IDS.put(R.id.srlbLoadOthers, 4);
        VIEW_IDS.put(R.id.recyclerview_transaction_header_list, 5);
        VIEW_IDS.put(R.id.item_container, 6);
        VIEW_IDS.put(R.id.recyclerview_transaction_detail_list, 7);
        VIEW_IDS.put(R.id.tvSwipeIndicator, 8);
        VIEW_IDS.put(R.id.llLoadingScrim, 9);
    }

    public TransactionListScreenBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, VIEW_IDS));
    }

    private TransactionListScreenBinding(DataBindingComponent bindings, View root, Object[] rootViews) {

        // Slots are reordered for the base: app bar 1, item container 6, scrim 9, detail list 7,
        // header list 5, root 0, swipe layout 4, date 3, toolbar 2, swipe indicator 8.
        super(bindings, root, 0,
                (AppBarLayout) rootViews[1],
                (LinearLayout) rootViews[6], (LinearLayout) rootViews[9],
                (RecyclerView) rootViews[7], (RecyclerView) rootViews[5],
                (ConstraintLayout) rootViews[0],
                (SwipeRefreshLayoutBottom) rootViews[4], (TextView) rootViews[3],
                (Toolbar) rootViews[2], (TextView) rootViews[8]);

        // this.root is the base field filled from slot 0, while the plain root on the next line is
        // the constructor's View parameter.
        this.root.setTag(null);
        // bind
        root.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough; it reads as pending until the first executeBindings.
            dirtyFlags = 0x1L;
        }

        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // no layout variables: nothing to set
        return true;
    }
}
