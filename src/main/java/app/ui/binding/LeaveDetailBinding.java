/*
 * Binds the leave-detail layout. mapBindings gathers 18 views by id, plus the root, into a 19-slot
 * array. The private constructor casts them and hands them to LeaveDetailBaseBinding in that
 * class's parameter order. Only the root ConstraintLayout and a dirty-flag word are kept here.
 * With no layout variables or observed fields, executeBindings just clears the flag, and
 * hasPendingBindings reports whether it is nonzero.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.peldato.pplus2.R;

public class LeaveDetailBinding extends LeaveDetailBaseBinding {
    public static final SparseIntArray SPARSE_VIEWS;

    static {
        // Ids map to slots 1 to 18 in screen order: the leave request fields, then the approval
        // block, then the cancel button.
        SPARSE_VIEWS = new SparseIntArray();
        SPARSE_VIEWS.put(R.id.toolbar, 1);
        SPARSE_VIEWS.put(R.id.tvLeaveType, 2);
        SPARSE_VIEWS.put(R.id.tvDateFrom, 3);
        SPARSE_VIEWS.put(R.id.tvDateTo, 4);
        SPARSE_VIEWS.put(R.id.tvReason, 5);
        SPARSE_VIEWS.put(R.id.tvRemarks, 6);
        SPARSE_VIEWS.put(R.id.llPostedDate, 7);
        SPARSE_VIEWS.put(R.id.tvPostedDate, 8);
        // The layout's view must carry the divider id for slot 9 to be filled.
        SPARSE_VIEWS.put(R.id.divider, 9);
        SPARSE_VIEWS.put(R.id.tvApprovalHeader, 10);
        SPARSE_VIEWS.put(R.id.llApprovedDate, 11);
        SPARSE_VIEWS.put(R.id.tvApprovedDate, 12);
        SPARSE_VIEWS.put(R.id.llApprovedBy, 13);
        SPARSE_VIEWS.put(R.id.tvApprovedBy, 14);
        SPARSE_VIEWS.put(R.id.tvLeaveStatus, 15);
        SPARSE_VIEWS.put(R.id.llApprovalRemarks, 16);
        SPARSE_VIEWS.put(R.id.tvApprovalRemarks, 17);
        SPARSE_VIEWS.put(R.id.bCancel, 18);
    }

    public final ConstraintLayout root;
    public long dirtyFlags;

    public LeaveDetailBinding(DataBindingComponent bindingComponent, View strings) {
        // The size 19 is one more than the highest slot, 18, which holds bCancel.
        this(bindingComponent, strings, ViewDataBinding.mapBindings(bindingComponent, strings, 19,
                null, SPARSE_VIEWS));
    }

    private LeaveDetailBinding(DataBindingComponent bindingComponent, View strings, Object[] bindings) {
        // The cancel button in slot 18 comes first, then the LinearLayouts, the toolbar and the
        // text views. Slot 9 is cast to LinearLayout, so the view carrying the divider id must be
        // a LinearLayout, or the cast throws ClassCastException.
        super(bindingComponent, strings, 0, (Button) bindings[18], (LinearLayout) bindings[9],
                (LinearLayout) bindings[16], (LinearLayout) bindings[13], (LinearLayout) bindings[11],
                (LinearLayout) bindings[7], (Toolbar) bindings[1], (TextView) bindings[10],
                (TextView) bindings[17], (TextView) bindings[14], (TextView) bindings[12],
                (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[15],
                (TextView) bindings[2], (TextView) bindings[8], (TextView) bindings[5],
                (TextView) bindings[6]);
        // Every bit is set until the invalidateAll call below replaces them with 1.
        this.dirtyFlags = -1;
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        // Stores this binding on the inflated view under the dataBinding tag id.
        strings.setTag(R.id.dataBinding, this);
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
            // Only the nonzero case returns inside the lock; the clean case falls through to the
            // return after the block.
            if (this.dirtyFlags != 0)
                return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Switches on the local field id; with no observed fields, every id falls to the default.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // no layout variables: nothing to set
        return true;
    }
}
