/*
 * Binds a layout made of a root LinearLayout and one included item_recycler_selection layout,
 * which the include table places in slot 1. The constructor registers that child as a contained
 * binding. From then on, refreshes and pending checks are passed to the child, and the child's
 * changes are reported back through onFieldChange. The parent has no variables of its own.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.peldato.pplus2.R;

import androidx.databinding.DataBindingComponent;

public class ItemSelectionBinding extends ItemSelectionBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    public final LinearLayout root;

    public long dirtyFlags = -1L;

    static {
        // There are two slots: 0 is the root, which holds the include, and 1 is the included
        // binding.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, new String[] {"item_recycler_selection"},
                new int[] {1}, new int[] {R.layout.item_recycler_selection});
    }

    public ItemSelectionBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, sIncludes,
                null));
    }

    private ItemSelectionBinding(DataBindingComponent bindings, View root, Object[] views) {
        // One tracked local field, handled as id 0 in onFieldChange.
        super(bindings, root, 1,
                (ImageRowBinding) views[1]
        );

        if (selectionList != null) {
            setContainedBinding(selectionList);
        }

        this.root = (LinearLayout) views[0];
        this.root.setTag(null);

        // bind
        root.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-refresh bit, while 0x1 is set when the child reports a change, so
            // the two causes stay apart.
            dirtyFlags = 0x2l;
        }

        selectionList.invalidateAll();

        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }

        // After clearing its own flags, the parent runs the child's pending bindings, which is
        // where all the visible work happens.
        executeBindingsOn(selectionList);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }

        if (selectionList.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                final ImageRowBinding selectionList = (ImageRowBinding) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x1l;
                    }
                    return true;
                }
                return false;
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
