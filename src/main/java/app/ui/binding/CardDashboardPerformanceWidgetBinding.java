/*
 * Data binding for a dashboard performance card. It fills three text views from the
 * DashboardPercentageItem held in ItemCardBinding. nameView shows the item's fraction and is
 * hidden when there is none, descriptionView shows the title, and priceView shows the percentage.
 * setItem, or setVariable with id 9, marks the item dirty and requests a rebind. Later,
 * executeBindings reads and clears the flags and writes the views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.peldato.pplus2.R;
import com.google.android.material.card.MaterialCardView;

import app.dashboard.model.DashboardPercentageItem;

public class CardDashboardPerformanceWidgetBinding extends ItemCardBinding {
    /**
     * Starts with all bits set. The constructor's invalidateAll then replaces this with 2.
     */
    public long dirtyFlags = -1;

    public CardDashboardPerformanceWidgetBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root) {
        // With no id map, mapBindings finds the card and its three text views through their data
        // binding tags in the layout.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 4, null, null));
    }

    // Views are mapped once and handed to the super constructor
    private CardDashboardPerformanceWidgetBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        // The slots are assigned as follows: card 0, nameView 3, descriptionView 1, priceView 2.
        // The local field count is 0 because no observable fields are watched.
        super(_bindingComponent, _root, 0, (MaterialCardView) bindings[0], (TextView) bindings[3],
                (TextView) bindings[1], (TextView) bindings[2]);
        // Clears the binding tags left on each mapped view once the views have been captured.
        this.cardView.setTag(null);
        this.nameView.setTag(null);
        this.descriptionView.setTag(null);
        this.priceView.setTag(null);
        _root.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Flags are copied and reset under the lock. A setItem that arrives during this pass
            // sets bit 1 again and schedules another rebind.
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        DashboardPercentageItem item = this.item;
        // 0 is View.VISIBLE. It stays unless the fraction text turns out to be missing.
        int nameVisibility = 0;
        String note = null;
        // Bit 1 is set by setItem and bit 2 by invalidateAll(); either one means the item must be rebound.
        // Right after construction flags is 2, so the first pass binds a null item.
        long itemChanged = flags & 3L;
        String percentage;
        String label;
        if (itemChanged != 0L) {
            // A null item, as on the first pass, leaves all three texts null, so nameView ends up
            // GONE.
            if (item != null) {
                note = item.formatFraction();
                percentage = item.formatPercentage();
                label = item.getTitle();
            } else {
                label = null;
                percentage = null;
            }
            boolean noteMissing = note == null;
            if (itemChanged != 0L) {
                flags |= noteMissing ? 8L : 4L;
            }
            // For example, if formatFraction returns null, nameView is hidden while the title and
            // percentage still show.
            if (noteMissing) {
                nameVisibility = View.GONE;
            }
        } else {
            label = null;
            percentage = null;
        }
        // Views are touched only when bit 1 or bit 2 was set, so a pass without an item change
        // leaves them as they are.
        if ((flags & 3L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, note);
            this.nameView.setVisibility(nameVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionView, label);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceView, percentage);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns 2 rather than OR-ing it in. Any pending bit 1 is overwritten, but bit 2
            // on its own still makes the next pass rebind the item.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setItem(DashboardPercentageItem item) {
        // The item is stored before the dirty bit is set, so executeBindings, which reads
        // this.item after taking the flags, sees the new value.
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        // binding id of this variable
        notifyPropertyChanged(9);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only the item variable is accepted. Any other id returns false, so the caller can tell
        // it was not applied.
        if (9 == variableId) {
            setItem((DashboardPercentageItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
