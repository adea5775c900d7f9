/*
 * Binds one SelloutItem to a text input inside a card in both directions: executeBindings writes
 * item.field into passwordInput, and the inverse listener copies each edit back into item.field.
 * mDirtyFlags records what needs redoing: 0x1 for a new item or an all-properties change, 0x2 for
 * the item's property id 5, and 0x4 for a full invalidation, which alone also installs the text
 * watcher. The item is observed at index 0, so its change notifications arrive through
 * onFieldChange.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.sellout.ui.SelloutItem;

import com.peldato.pplus2.R;

public class SellOutBinding extends TextInputBaseBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Only the TextInputLayout is in the id table, at slot 2; slots 0 and 1, the card and the
        // edit text, are not listed here, yet the constructor still reads them and clears their
        // tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvSellOutLayout, 2);
    }
    // views
    @NonNull
    public final com.google.android.material.card.MaterialCardView cardView;
    // variables
    public androidx.databinding.InverseBindingListener inputCallback;
    // dirty flag
    public long mDirtyFlags = -1L;

    public SellOutBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: card, edit text and input layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private SellOutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, the SelloutItem at index 0.
        super(bindingComponent, root, 1
        , (com.google.android.material.textfield.TextInputLayout) bindings[2]
        , (com.google.android.material.textfield.TextInputEditText) bindings[1]
        );
        // The field's two-way binding: each edit of the text is written back to the item's field.
        this.inputCallback = new androidx.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                // With no item bound, the edit is dropped.
                if (viewModel != null) {
                    // A null Editable becomes a null field, not an empty string.
                    viewModel.field = passwordInput.getText() == null ? null : passwordInput.getText().toString();
                }
            }
        };
        // The card is the root, in slot 0.
        this.cardView = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.cardView.setTag(null);
        this.passwordInput.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change arriving during the pass
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelField = null;
        SelloutItem viewModel = this.viewModel;

        // Any of the three bits refreshes the text. For example, setViewModel sets 0x1; 0x1 & 0x7
        // is nonzero, so the field is read, and a null field is shown as "".
        if ((dirtyFlags & 0x7L) != 0 && viewModel != null) {
            // read viewModel.field
            viewModelField = viewModel.field;
            // read viewModel.field == null ? "" : viewModel.field
            if (viewModelField == null) {
                viewModelField = "";
            }
        }
        // This also runs when no item is bound, so after unbinding the text is set from a null
        // value.
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordInput, viewModelField);
        }
        // Only 0x4 reaches this branch, and only invalidateAll sets it, so the watcher is
        // installed on the first pass and after any later full invalidation.
        if ((dirtyFlags & 0x4L) != 0) {
            // a watcher that reports each change to inputCallback replaces the previous one
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordInput,
                    null, null, null, this.inputCallback);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 instead of ORing it in also clears 0x1 and 0x2; the text is still
                // redone, because 0x4 lies inside the 0x7 mask.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int index, Object object, int fieldId) {
        switch (index) {
            case 0 :
                // Index 0 is the bound item.
                return onChangeViewModel((SelloutItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(SelloutItem ViewModel, int fieldId) {
        // 0 stands for any property
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    // Property id 5 sets its own bit, 0x2, which triggers the same text refresh as
                    // 0x1 since both fall in 0x7; any other id returns false.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable SelloutItem ViewModel) {
        // re-registers the observer only when another item is bound; a null item drops it
        updateRegistration(0, ViewModel);
        // The field is assigned only after the observer registration has been switched.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 6 is the variable id that setVariable accepts.
        notifyPropertyChanged(6);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 6 is accepted; a value that is not a SelloutItem fails the cast, and any other
        // id returns false without storing anything.
        if (6 == variableId) {
            setViewModel((SelloutItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
