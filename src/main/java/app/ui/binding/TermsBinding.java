/*
 * Binds the terms layout, a NestedScrollView root with five views found by id, to
 * TermsBaseBinding. mapBindings fills six slots. There are no variables or observed fields, so the
 * binding only uses mDirtyFlags to track whether a rebind was requested, and executeBindings
 * clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.peldato.pplus2.R;

public class TermsBinding extends TermsBaseBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvTermsAndConditions, 1);
        sViewsWithIds.put(R.id.tvPolicy, 2);
        sViewsWithIds.put(R.id.llButtons, 3);
        sViewsWithIds.put(R.id.bDecline, 4);
        sViewsWithIds.put(R.id.bAccept, 5);
    }
    public long mDirtyFlags = -1L;
    // views
    public final androidx.core.widget.NestedScrollView mboundView0;

    public TermsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private TermsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read by the numbers in sViewsWithIds: bAccept in slot 5 becomes acceptButton
        // and bDecline in slot 4 becomes declineButton. The map and these casts must change
        // together.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Runs after all fields and tags are set and marks bit 0x1, so hasPendingBindings is true
        // until the first executeBindings.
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
