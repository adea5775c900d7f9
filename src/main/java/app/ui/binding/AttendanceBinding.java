/*
 * Binds the attendance layout. mapBindings walks the inflated view tree once and returns an array
 * of views in the slots viewIds assigns, and the private constructor hands those views to
 * AttendanceBaseBinding. No variable or expression is bound, so the flag methods only track
 * whether a rebind pass is still owed.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;

public class AttendanceBinding extends AttendanceBaseBinding {

    /**
     * Maps each view id in the layout to its slot in the bindings array. Slot 0 is left for the
     * root, which mapBindings finds by its binding tag, so 15 slots cover slots 0 through 14.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.tvCurrentDate, 1);
        viewIds.put(R.id.tvSchedule, 2);
        viewIds.put(R.id.llAttendanceDetails, 3);
        viewIds.put(R.id.llTimeInDetails, 4);
        viewIds.put(R.id.tvTimeInLabel, 5);
        viewIds.put(R.id.tvTimeInLog, 6);
        viewIds.put(R.id.tvTimeOutLabel, 7);
        viewIds.put(R.id.tvTimeOutLog, 8);
        viewIds.put(R.id.tvBreakLabel, 9);
        viewIds.put(R.id.tvBreaks, 10);
        viewIds.put(R.id.bLogAttendance, 11);
        viewIds.put(R.id.bLogBreak, 12);
        viewIds.put(R.id.recycler, 13);
        viewIds.put(R.id.tvDayOff, 14);
    }
    public final ConstraintLayout rootLayout;
    /**
     * Starts with every bit set. The constructor's invalidateAll then sets it to 1, and
     * executeBindings clears it to 0.
     */
    public long dirtyFlags = -1L;

    public AttendanceBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, viewIds));
    }

    private AttendanceBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type in the layout; a mismatch throws ClassCastException
        // when the binding is built.
        super(bindingComponent, root, 0
                , (Button) bindings[11]
                , (Button) bindings[12]
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[4]
                , (RecyclerView) bindings[13]
                , (TextView) bindings[9]
                , (TextView) bindings[10]
                , (TextView) bindings[1]
                , (TextView) bindings[14]
                , (TextView) bindings[2]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[7]
                , (TextView) bindings[8]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the binding tag the layout put on the root. The next line stores this binding
        // under R.id.dataBinding so it can be fetched back from the root view.
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Marks the binding dirty and schedules the first pass, so hasPendingBindings reports true
        // until executeBindings runs.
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
        // The local field count is 0, so no change notification can mark this binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // no layout variables: nothing to set
        return true;
    }
}
