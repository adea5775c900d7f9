package app.ui.binding;

import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.sellout.ui.SelloutItem;

import com.peldato.pplus2.R;

/**
 * Binds a SelloutItem to the card's text input. Dirty bits: 0x1 is set for the item or any of its
 * properties, 0x2 for property id 5, and 0x4 for the full pass that j() requests.
 */
public class SellOutBinding extends TextInputBaseBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvSellOutLayout, 2);
    }
    // views
    @NonNull
    public final com.google.android.material.card.MaterialCardView cardView;
    // variables
    public g0.n.f_2 inputCallback;
    // dirty flag
    public long mDirtyFlags = -1L;

    public SellOutBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private SellOutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the slot order, because the parent constructor takes the layout
        // before the edit text.
        super(bindingComponent, root, 1
        , (com.google.android.material.textfield.TextInputLayout) bindings[2]
        , (com.google.android.material.textfield.TextInputEditText) bindings[1]
        );
        // An empty callback keeps inputCallback non-null, so the first 0x4 pass always installs a
        // watcher.
        this.inputCallback = new g0.n.f_2() {};
        this.cardView = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.cardView.setTag(null);
        this.passwordInput.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a change that arrives mid-pass is kept
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelField = null;
        SelloutItem viewModel = this.viewModel;
        g0.n.j.b textWatcher = null;

        // With a null item, viewModelField stays null rather than "".
        if ((dirtyFlags & 0x7L) != 0 && viewModel != null) {
            // read viewModel.field
            viewModelField = viewModel.field;
            // read viewModel.field == null ? "" : viewModel.field
            if (viewModelField == null) {
                viewModelField = "";
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordInput, viewModelField);
        }
        // Only the 0x4 pass swaps the watcher, so item changes never add a second one.
        if ((dirtyFlags & 0x4L) != 0) {
            g0.n.f_2 callback = this.inputCallback;
            if (callback != null) {
                textWatcher = new g0.n.j.b(null, null, callback, null);
            }
            // touches the listener-tracking class before the watcher is swapped
            SparseArray listeners = g0.n.j.a.a;
            // the previous watcher is kept as a view tag so it can be removed
            Object previous = this.passwordInput.getTag(R.id.textWatcher);
            // The new watcher goes into the tag before the old one is removed. If inputCallback is
            // null, the old watcher is removed and nothing replaces it.
            this.passwordInput.setTag(R.id.textWatcher, textWatcher);
            TextWatcher oldWatcher = (TextWatcher) previous;
            if (oldWatcher != null) {
                this.passwordInput.removeTextChangedListener(oldWatcher);
            }
            if (textWatcher != null) {
                this.passwordInput.addTextChangedListener(textWatcher);
            }
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops pending 0x1 and 0x2 bits, but the 0x7 mask in e() still
                // refreshes the text.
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
                return onChangeViewModel((SelloutItem) object, fieldId);
        }
        return false;
    }
    /**
     * Property 0 marks 0x1 and property 5 marks 0x2. Any other id is ignored and returns false.
     */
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
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable SelloutItem ViewModel) {
        ViewDataBinding.d listenerFactory = ViewDataBinding.o;
        // A null item still gets stored and raises 0x1 below.
        if (ViewModel == null) {
            ViewDataBinding.g listener = this.e_3[0];
            if (listener != null) {
                listener.a();
            }
        } else {
            // re-registers the observer only when another item is bound
            ViewDataBinding.g[] observers = this.e_3;
            ViewDataBinding.g listener = observers[0];
            if (listener == null) {
                p(0, ViewModel, listenerFactory);
            } else if (listener.c != ViewModel) {
                ViewDataBinding.g current = observers[0];
                if (current != null) {
                    current.a();
                }
                p(0, ViewModel, listenerFactory);
            }
        }
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        requestRebind();
    }
}
