/*
 * Binds the overtime logging layout. mapBindings fills thirteen slots, slot 0 with the root and
 * slots 1 to 12 with the views listed by id, and the constructor casts them to the view types
 * FormBaseBinding takes. The layout has no variables or observed fields, so the binding's only
 * state is mDirtyFlags: invalidateAll sets it and executeBindings clears it without touching any
 * view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.peldato.pplus2.R;

public class LogOvertimeBinding extends FormBaseBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.tvTime, 2);
        sViewsWithIds.put(R.id.tvDate, 3);
        sViewsWithIds.put(R.id.tvStore, 4);
        sViewsWithIds.put(R.id.tvLocation, 5);
        sViewsWithIds.put(R.id.prgLocationRefresh, 6);
        sViewsWithIds.put(R.id.llPhotoPlaceHolder, 7);
        sViewsWithIds.put(R.id.ivPhotoResult, 8);
        sViewsWithIds.put(R.id.bRetakePhoto, 9);
        sViewsWithIds.put(R.id.tilComments, 10);
        sViewsWithIds.put(R.id.etComments, 11);
        sViewsWithIds.put(R.id.bLogOvertime, 12);
    }
    public long mDirtyFlags = -1L;
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LogOvertimeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Null means no included layouts, and 13 is the twelve mapped ids plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }
    private LogOvertimeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts run in the order of the base constructor's parameters, not in slot order. If a
        // view at one of these ids has another type, this throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[11]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ProgressBar) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The root is tagged with this binding so it can be found from the view. invalidateAll
        // then sets bit 0x1, so hasPendingBindings stays true until the first executeBindings.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // no layout variables: nothing to set
        return true;
    }
}
