/*
 * Binds a list row with a title, subtitle and image. mapBindings fills four slots (the root from
 * its tag, the other three from viewIds), and the constructor passes the views to
 * ListItemBaseBinding in the order image, subtitle, title. With no variables or expressions, the
 * flag methods only track whether a rebind pass is still due.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.peldato.pplus2.R;

public class ListItemBinding extends ListItemBaseBinding {

    public static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.tvListItemTitle, 1);
        viewIds.put(R.id.tvListItemSubtitle, 2);
        viewIds.put(R.id.ivListItemImage, 3);
    }
    public final LinearLayout rootLayout;
    public long dirtyFlags = -1L;

    public ListItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIds));
    }

    private ListItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Removes the root's binding tag, then tags the root with this binding under
        // R.id.dataBinding for later lookup.
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Sets bit 0 and schedules the first pass; hasPendingBindings stays true until
        // executeBindings clears the flags.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so after construction only invalidateAll marks this binding
        // dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // no layout variables: nothing to set
        return true;
    }
}
