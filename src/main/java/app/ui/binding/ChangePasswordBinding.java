/*
 * Binds the change-password layout. mapBindings finds eleven views: ten by the ids in VIEW_IDS
 * plus the root LinearLayout in slot 0. The constructor hands them to PasswordBaseBinding. The
 * layout has no variables or observed fields, so dirtyFlags only records whether a pending pass
 * has run: invalidateAll sets it, executeBindings clears it and hasPendingBindings reports it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.peldato.pplus2.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.databinding.DataBindingComponent;

public class ChangePasswordBinding extends PasswordBaseBinding {
    /**
     * Maps each view id to its slot in the array mapBindings returns; slots 1 to 10 must match the
     * casts in the private constructor.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public final LinearLayout root;
    public long dirtyFlags = -1L;

    static {
        VIEW_IDS.put(R.id.toolbar, 1);
        VIEW_IDS.put(R.id.tilCurrentPassword, 2);
        VIEW_IDS.put(R.id.etCurrentPassword, 3);
        VIEW_IDS.put(R.id.tilNewPassword, 4);
        VIEW_IDS.put(R.id.etNewPassword, 5);
        VIEW_IDS.put(R.id.tilConfirmPassword, 6);
        VIEW_IDS.put(R.id.etConfirmPassword, 7);
        VIEW_IDS.put(R.id.tvInstructions, 8);
        VIEW_IDS.put(R.id.bClear, 9);
        VIEW_IDS.put(R.id.bConfirm, 10);
    }

    public ChangePasswordBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, VIEW_IDS));
    }

    private ChangePasswordBinding(DataBindingComponent bindings, View root, Object[] rootViews) {
        // The argument order follows the base constructor, not slot order. It takes the buttons in
        // slots 9 and 10, then the edit texts 7, 3 and 5, the input layouts 6, 2 and 4, the
        // toolbar in 1 and the instructions text in 8.
        super(bindings, root, 0,
                (Button) rootViews[9], (Button) rootViews[10],
                (TextInputEditText) rootViews[7], (TextInputEditText) rootViews[3],
                (TextInputEditText) rootViews[5], (TextInputLayout) rootViews[6],
                (TextInputLayout) rootViews[2], (TextInputLayout) rootViews[4],
                (Toolbar) rootViews[1], (TextView) rootViews[8]);

        this.root = (LinearLayout) rootViews[0];
        this.root.setTag(null);
        // bind
        root.setTag(R.id.dataBinding, this);
        // Leaves one pass pending, so hasPendingBindings stays true until the first
        // executeBindings.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
