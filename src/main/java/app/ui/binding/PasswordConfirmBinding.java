/*
 * Binds a password confirmation layout of toolbar, icon, title, subtitle, password field and
 * confirm button. With no variables, binding only passes the views found by mapBindings to
 * PasswordDialogBaseBinding and tracks one pending pass in dirtyFlags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.peldato.pplus2.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.databinding.DataBindingComponent;

public class PasswordConfirmBinding extends PasswordDialogBaseBinding {

    /**
     * Slots 1 to 7 are keyed by view id; slot 0 is the root ConstraintLayout.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public final ConstraintLayout root;
    public long dirtyFlags = -1L;

    static {
        VIEW_IDS.put(R.id.toolbar, 1);
        VIEW_IDS.put(R.id.ivIcon, 2);
        VIEW_IDS.put(R.id.tvTitle, 3);
        VIEW_IDS.put(R.id.tvSubtitle, 4);
        VIEW_IDS.put(R.id.tilPassword, 5);
        VIEW_IDS.put(R.id.etPassword, 6);
        VIEW_IDS.put(R.id.bConfirm, 7);
    }

    public PasswordConfirmBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, VIEW_IDS));
    }

    private PasswordConfirmBinding(DataBindingComponent bindings, View root, Object[] rootViews) {
        // The order follows the base constructor: button 7, password field 6, icon 2, input layout
        // 5, toolbar 1, then subtitle 4 before title 3.
        super(bindings, root, 0,
                (Button) rootViews[7], (TextInputEditText) rootViews[6],
                (ImageView) rootViews[2], (TextInputLayout) rootViews[5], (Toolbar) rootViews[1],
                (TextView) rootViews[4], (TextView) rootViews[3]);

        this.root = (ConstraintLayout) rootViews[0];
        this.root.setTag(null);
        // bind
        root.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the one bit that keeps hasPendingBindings true until executeBindings clears it.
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
