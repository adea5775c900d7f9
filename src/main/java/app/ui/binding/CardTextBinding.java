/*
 * Binds a card of three text views to a SalesValueModel. setStatus stores the model, marks it
 * dirty and calls requestRebind, which leads to executeBindings copying the model's label, value
 * and hint into the title, value and subtitle views. The dirtyFlags word is guarded by locking on
 * the binding and is shared by setStatus, invalidateAll, executeBindings and hasPendingBindings:
 * bit 0x1 means the model changed and bit 0x2 means a full refresh.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import com.peldato.pplus2.R;
import com.google.android.material.card.MaterialCardView;

import app.sales.summary.SalesValueModel;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class CardTextBinding extends StatusBaseBinding {
    public final MaterialCardView cardView;

    /**
     * Starts with every bit set so the binding reads as pending, and the constructor's
     * invalidateAll then narrows it to 0x2.
     */
    public long dirtyFlags = -1L;

    public CardTextBinding(DataBindingComponent bindingComponent, View root) {
        // Four binding slots with no include table and no id map; slot 0 is the card and slots 1
        // to 3 are the text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private CardTextBinding(DataBindingComponent component, View root, Object[] views) {
        super(component, root, 0,
                (TextView) views[3],
                (TextView) views[1],
                (TextView) views[2]);

        this.cardView = (MaterialCardView) views[0];
        this.cardView.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.valueText.setTag(null);

        root.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, because 0x2 alone makes executeBindings rebind every
            // view.
            dirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are read and cleared in one locked step, so a setStatus arriving during the
        // rebind sets a fresh bit and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        final SalesValueModel status = this.status;
        // Mask 3 keeps bits 0x1 and 0x2. For example, 0x1 after setStatus gives 1 and 0x2 after
        // invalidateAll gives 2; both are nonzero, so the texts are rebound.
        final long dirtyFlags_1 = dirtyFlags & 3;

        int titleVisiblility;
        if (dirtyFlags_1 != 0) {
            final String subtitle;
            final String value;
            final String title;

            // With no model, all three texts are set to null and the title is hidden.
            if (status != null) {
                subtitle = status.getHint();
                value = status.getValue();
                title = status.getLabel();
            } else {
                subtitle = null;
                value = null;
                title = null;
            }

            // Only null counts as empty, so an empty label string keeps the title visible.
            final boolean titleEmpty = title == null;

            if (dirtyFlags_1 != 0) {
                if (titleEmpty) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }

            // the title is hidden when the model has none
            titleVisiblility = (titleEmpty) ? View.GONE : View.VISIBLE;

            if ((dirtyFlags & 3) != 0) {
                TextViewBindingAdapter.setText(this.titleText, title);
                this.titleText.setVisibility(titleVisiblility);
                TextViewBindingAdapter.setText(this.subtitleText, subtitle);
                TextViewBindingAdapter.setText(this.valueText, value);
            }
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
    public void setStatus(SalesValueModel aStatus) {
        this.status = aStatus;

        synchronized (this) {
            dirtyFlags |= 0x1L;
        }

        notifyPropertyChanged(8);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (8 == variableId) {
            setStatus((SalesValueModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
