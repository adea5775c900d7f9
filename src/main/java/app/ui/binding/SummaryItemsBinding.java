/*
 * Concrete binding for the three-item summary layout. It has no variables and observes nothing, so
 * once the constructor has cast the mapped views into SummaryBinding's fields, its binding pass
 * only clears one dirty bit. Titles and counts have to be set through the exposed views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.peldato.pplus2.R;

public class SummaryItemsBinding extends SummaryBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slots follow the layout in item order: each item's layout, title and count take three
        // consecutive slots (1-3, 4-6, 7-9), and slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llItem1, 1);
        sViewsWithIds.put(R.id.title1, 2);
        sViewsWithIds.put(R.id.count1, 3);
        sViewsWithIds.put(R.id.llItem2, 4);
        sViewsWithIds.put(R.id.title2, 5);
        sViewsWithIds.put(R.id.count2, 6);
        sViewsWithIds.put(R.id.llItem3, 7);
        sViewsWithIds.put(R.id.title3, 8);
        sViewsWithIds.put(R.id.count3, 9);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    // dirty flag
    public long mDirtyFlags = -1L;

    public SummaryItemsBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots, the root plus nine ids, and no includes.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private SummaryItemsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields.
        super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[9]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[8]
        );
        // Here the root is a LinearLayout; the cast fails if the layout's root changes type.
        android.widget.LinearLayout _boundView = (android.widget.LinearLayout) bindings[0];
        this.rootLayout = _boundView;
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Marks the binding dirty and schedules the first pass.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing to write, so clearing the flag completes the pass.
            mDirtyFlags = 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit used.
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
