/*
 * Binds one dashboard percentage card to a DashboardPercentageItem. setItem stores the item, sets
 * dirty bit 0 and schedules a rebind; invalidateAll sets bit 1 for a full rebind. Either bit makes
 * the next executeBindings pass rewrite all three text views from the item, and a null item writes
 * null text to all three and hides the fraction view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.dashboard.model.DashboardPercentageItem;

import com.peldato.pplus2.R;
import com.google.android.material.card.MaterialCardView;

public class ItemSummaryBinding extends ItemSummaryBaseBinding {

    public long dirtyFlags = -1L;
    public final MaterialCardView cardView;

    public ItemSummaryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // No view ids are listed, so the four slots are filled only from binding tags: slot 0 is
        // the card, and slots 1 to 3 are the text views whose text is bound.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }

    private ItemSummaryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[3]
                , (TextView) bindings[1]
                , (AppCompatTextView) bindings[2]
        );
        this.cardView = (MaterialCardView) bindings[0];
        this.cardView.setTag(null);
        // Clears the binding tags mapBindings relied on, now that this binding holds the views.
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.detailText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copies and clears the flags under the lock. A setItem that arrives during this pass
            // sets its bit again and schedules another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        DashboardPercentageItem item = this.item;

        String detailStrText = null;
        String detailFractionStr = null;
        int detailFractionVisibility = 0;
        String titleStr = null;

        // bit 0: item changed, bit 1: full rebind requested
        if ((dirtyFlags & 3L) != 0) {
            if (item != null) {
                detailStrText = item.formatPercentage();
                detailFractionStr = item.formatFraction();
                titleStr = item.getTitle();
            }

            // Bits 4 and 8 only record, on the local copy, which branch of the null test was
            // taken. The visibility below is computed from the test itself.
            boolean detailFractionStrIsNull = detailFractionStr == null;
            if ((dirtyFlags & 3L) != 0) {
                if (detailFractionStrIsNull)
                {
                    dirtyFlags |= 8L;
                }
                else
                { // is false
                    dirtyFlags |= 4L;
                }
            }
            // 8 is View.GONE and 0 is View.VISIBLE. An item whose formatFraction returns null
            // hides titleText; otherwise the fraction string is shown.
            detailFractionVisibility = (detailFractionStrIsNull ? 8 : 0);
        }

        if ((dirtyFlags & 3L) != 0)
        {
            // titleText shows the fraction, subtitleText the item title and detailText the
            // percentage, following how the base constructor assigned the three views.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, detailFractionStr);
            this.titleText.setVisibility(detailFractionVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, titleStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailText, detailStrText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setItem(DashboardPercentageItem item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        // 6 is the variable id that setVariable routes to setItem. Notifying it lets observers of
        // this binding see the change before the rebind runs.
        notifyPropertyChanged(6);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (6 == variableId) {
            // The cast throws ClassCastException if a non-null value of another type is passed
            // under id 6.
            setItem((DashboardPercentageItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
