package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.peldato.pplus2.R;

/**
 * Data binding for one attendance form row. It maps the root LinearLayout and the name, status and
 * delete views and passes the latter three to ItemRowBinding. With no layout variables, the
 * binding only tracks whether a rebind is pending.
 */
public class ItemAttendanceFormBinding extends ItemRowBinding {

    public final LinearLayout rootLayout;
    /**
     * Starts at -1 (pending). It is set to 1 by invalidateAll and cleared by executeBindings.
     */
    public long dirtyFlags = -1;

    public static final SparseIntArray viewIdMap;

    static {
        // Slot 0 is the root and slots 1–3 are these views, which is why mapBindings is given 4.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.tvName, 1);
        viewIdMap.put(R.id.ivStatus, 2);
        viewIdMap.put(R.id.ivDelete, 3);
    }

    public ItemAttendanceFormBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root) {
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 4, null, viewIdMap));
    }

    // Views are mapped once and handed to the super constructor
    private ItemAttendanceFormBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        // Passes the delete icon (slot 3), the status icon (2) and the name text (1).
        // ItemRowBinding stores the delete icon as tagView.
        super(_bindingComponent, _root, 0, (ImageView) bindings[3], (ImageView) bindings[2],
                (TextView) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The binding is stored on the root under R.id.dataBinding so it can be retrieved from the
        // row view.
        _root.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound from data, so only the dirty state is reset.
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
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
