/*
 * Concrete binding for the photo form, with no variables and no observed fields. The constructor
 * maps eleven slots, casts ten of them into the FormBinding2 fields and keeps slot 0 as
 * rootLayout. After that the binding tracks a single full-invalidation bit, and executeBindings
 * writes nothing to the views, so their content is set through the exposed fields.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.peldato.pplus2.R;

public class PhotoFormBinding extends FormBinding2 {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Each id gets a fixed slot from 1 to 10, slot 0 being the root; the private constructor
        // reads the same indices, so adding a view means updating both places.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvStoreName, 1);
        sViewsWithIds.put(R.id.tvCurrentLocation, 2);
        sViewsWithIds.put(R.id.prgLocationRefresh, 3);
        sViewsWithIds.put(R.id.llAddPhotoPlaceHolder, 4);
        sViewsWithIds.put(R.id.ivPhotoResult, 5);
        sViewsWithIds.put(R.id.bRetakePhoto, 6);
        sViewsWithIds.put(R.id.spLocationSelection, 7);
        sViewsWithIds.put(R.id.tilComments, 8);
        sViewsWithIds.put(R.id.etComments, 9);
        sViewsWithIds.put(R.id.btnSave, 10);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // dirty flag
    public long mDirtyFlags = -1L;

    public PhotoFormBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots, the root plus the ten ids above; the null means there are no included
        // layouts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }
    private PhotoFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, so onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
        , (android.widget.Button) bindings[6]
        , (android.widget.Button) bindings[10]
        , (com.google.android.material.textfield.TextInputEditText) bindings[9]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.ProgressBar) bindings[3]
        , (android.widget.Spinner) bindings[7]
        , (com.google.android.material.textfield.TextInputLayout) bindings[8]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
        // Slot 0 is the layout root cast to ConstraintLayout; the cast fails if the layout's root
        // element changes type.
        androidx.constraintlayout.widget.ConstraintLayout _boundView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout = _boundView;
        this.rootLayout.setTag(null);
        // Storing the binding under R.id.dataBinding lets it be found again from the root view.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass, since no expression reads any variable.
            mDirtyFlags = 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding uses.
                mDirtyFlags = 0x1L;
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
        // Always false, as nothing is observed.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // no layout variables: nothing to set
        return true;
    }
}
