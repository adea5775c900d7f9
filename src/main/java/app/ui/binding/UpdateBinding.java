/*
 * Concrete binding for an update screen with a toolbar, an update layout and button, and two
 * tutorial buttons, with no layout variables. Construction maps six slots from the root and
 * viewIdIndex and passes them to AbstractUpdateBinding. It then tags the root view with this
 * binding and schedules a rebind. A rebind only clears pendingFlags, since no view values are set
 * from expressions.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.peldato.pplus2.R;
import com.google.android.material.button.MaterialButton;

public class UpdateBinding extends AbstractUpdateBinding  {

    public static final SparseIntArray viewIdIndex;
    public long pendingFlags;
    public final ConstraintLayout rootLayout;

    static {
        viewIdIndex = new SparseIntArray();
        viewIdIndex.put(R.id.toolbar, 1);
        viewIdIndex.put(R.id.llUpdate, 2);
        viewIdIndex.put(R.id.bUpdateAvailable, 3);
        viewIdIndex.put(R.id.bVideoTutorial, 4);
        viewIdIndex.put(R.id.bStandardTutorial, 5);
    }

    public UpdateBinding(androidx.databinding.DataBindingComponent component, View rootView) {
        this(component, rootView, ViewDataBinding.mapBindings(component, rootView, 6, null, viewIdIndex));
    }

    // The views are mapped once and then handed to the superclass.
    private UpdateBinding(androidx.databinding.DataBindingComponent component, View rootView, Object[] bindings) {
        // The superclass order is standard tutorial (slot 5), update button (3), video tutorial
        // (4), layout (2) and toolbar (1).
        super(component, rootView, 0, (Button) bindings[5], (MaterialButton) bindings[3], (Button) bindings[4],
                (LinearLayout) bindings[2], (Toolbar) bindings[1]);
        this.pendingFlags = -1;

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Storing the binding under R.id.dataBinding lets data binding return this instance for
        // the root view instead of creating another.
        rootView.setTag(R.id.dataBinding, this);

        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            pendingFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags != 0L)
                return true;
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The first invalidateAll replaces the -1 set in the constructor with 1, the only bit
            // used.
            pendingFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // no layout variables: nothing to set
        return true;
    }
}
