/*
 * Binds the main sell-out screen, which includes a dashboard layout and a transaction-list layout
 * as child bindings inside a content LinearLayout. Setting the item or the fragment stores it,
 * sets a bit in dirtyFlags and requests a rebind. executeBindings then takes and clears the flags
 * under the lock and forwards the fragment to the transaction list and the item to the dashboard,
 * each only when its bits ask for it. It then runs both child bindings. invalidateAll and
 * hasPendingBindings also reach both children, so the screen counts as pending while any of the
 * three has work.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.sales.summary.SalesSummary;

import com.peldato.pplus2.R;
import com.peldato.pplus2.sellout.fragments.SelloutMainFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class SelloutMainBinding extends SelloutBinding {
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    public static final SparseIntArray SPARSE_VIEWS;

    public final ConstraintLayout root;
    public final LinearLayout contentLayout;
    public final DashboardBinding2 dashboardBinding;
    // 1: content changed, 2: fragment, 4: item, 8: rebind all
    public long dirtyFlags;

    static {
        // Five slots in all: slot 1, the content LinearLayout, holds the two included layouts,
        // whose bindings go into slots 2 and 3.
        INCLUDES = new ViewDataBinding.IncludedLayouts(5);
        INCLUDES.setIncludes(1, new String[]{"content_sellout_dashboard",
                        "content_sellout_transaction_list"},
                new int[]{2, 3}, new int[]{R.layout.content_sellout_dashboard,
                        R.layout.content_sellout_transaction_list});
        SPARSE_VIEWS = new SparseIntArray();
        // The floating action button is the only view mapped by plain id, in slot 4.
        SPARSE_VIEWS.put(R.id.bFab, 4);
    }

    public SelloutMainBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5,
                INCLUDES, SPARSE_VIEWS));
    }

    private SelloutMainBinding(DataBindingComponent bindingComponent, View view,
                               Object[] bindings) {
        // A localFieldCount of 1 leaves room for one observed field, id 0, which onFieldChange
        // handles. Slot 3 is cast to SelloutToggleBinding for the base.
        super(bindingComponent, view, 1, (FloatingActionButton) bindings[4], (SelloutToggleBinding) bindings[3]);
        dirtyFlags = -1;
        // Registers the transaction-list child, passed to the base above, as contained in this
        // binding.
        setContainedBinding(this.content);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.dashboardBinding = (DashboardBinding2) bindings[2];
        // The dashboard child in slot 2 is registered the same way.
        setContainedBinding(this.dashboardBinding);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // The flags are copied and cleared inside the lock, so any bit set during the rest of this
        // pass survives for the next one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        SelloutMainFragment fragment = this.mfragment;
        SalesSummary item = this.mitem;
        // Mask 12 covers bit 4 (item) and bit 8 (full rebind). Example: after only setItem, the
        // flags are 4; 4 & 12 = 4, so the item is forwarded, and 4 & 10 = 0, so the fragment is
        // not.
        long flag = dirtyFlags & 12;
        // Mask 10 covers bit 2 (fragment) and bit 8. After invalidateAll, the flags are 8, which
        // passes both checks.
        if ((dirtyFlags & 10) != 0)
            content.setFragment(fragment);
        if (flag != 0)
            dashboardBinding.setItem(item);

        // The children run after their variables are set, so they apply the new values in this
        // same pass.
        executeBindingsOn(dashboardBinding);
        executeBindingsOn(content);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0)
                return true;
        }
        // Pending work in either child also makes this binding pending.
        if (this.dashboardBinding.hasPendingBindings())
            return true;
        if (content.hasPendingBindings())
            return true;
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 means rebind everything, because both masks in executeBindings include it.
            this.dirtyFlags = 8;
        }
        // The children are invalidated as well, so a full rebind reaches their own views.
        dashboardBinding.invalidateAll();
        content.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int id, Object object, int bindingID) {
        switch (id) {
            case 0:
                SelloutToggleBinding binding = (SelloutToggleBinding) object;
                // Only property id 0 of the child sets bit 1; any other property change returns
                // false.
                if (bindingID == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 1;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    public void setItem(SalesSummary item) {
        this.mitem = item;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        // Property id 2 is the same id that setVariable routes to setItem.
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public void setFragment(SelloutMainFragment fragment) {
        this.mfragment = fragment;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        // Property id 7 is the same id that setVariable routes to setFragment.
        notifyPropertyChanged(7);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 2 and 7 go to setItem and setFragment; any other id returns false, so the caller
        // knows nothing was set.
        if (2 == variableId) {
            setItem((SalesSummary) variable);
        } else if (7 == variableId) {
            setFragment((SelloutMainFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
