/*
 * Binds the IMEI scan layout. mapBindings fills a five-slot array from the view tree using
 * SPARSE_VIEWS, and the private constructor casts each slot to its view type for the base class.
 * dirtyFlags tracks whether a rebind is pending. There are no variables or observed fields, so
 * executeBindings only clears the flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.peldato.pplus2.R;

public class ImeiScanBinding extends ImeiScanBaseBinding {
    public static final SparseIntArray SPARSE_VIEWS;

    static {
        // Slots 1 to 4 hold the toolbar, label, input field and scan button; slot 0 is the root.
        SPARSE_VIEWS = new SparseIntArray();
        SPARSE_VIEWS.put(R.id.tbAddImei, 1);
        SPARSE_VIEWS.put(R.id.tvSellOutLabel, 2);
        SPARSE_VIEWS.put(R.id.etSelloutField, 3);
        SPARSE_VIEWS.put(R.id.bScanImage, 4);
    }

    public final LinearLayout root;
    public long dirtyFlags;

    public ImeiScanBinding(DataBindingComponent bindingComponent, View view) {
        // The size 5 is one more than the highest slot in SPARSE_VIEWS.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, SPARSE_VIEWS));
    }

    private ImeiScanBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The base takes the views in a different order from their slots: 4, 3, 1, 2.
        super(bindingComponent, view, 0, (ImageButton) bindings[4], (EditText) bindings[3], (Toolbar) bindings[1], (TextView) bindings[2]);

        // Set to all ones until invalidateAll below resets it to 1 and requests a rebind.
        dirtyFlags = -1;

        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        // Links the view to this binding under the dataBinding tag id.
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
            else return false;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (fieldId) {
            default:
                return false;

        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // no layout variables: nothing to set
        return true;
    }
}
