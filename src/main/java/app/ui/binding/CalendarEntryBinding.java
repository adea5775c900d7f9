/*
 * Concrete binding for the schedule entry row layout, which has no layout variables. Construction
 * maps the row's views into five slots and hands the text views to the base. It then tags the root
 * so data binding can find this instance, and marks the binding dirty. Each later rebind only
 * clears the dirty flag, because no expressions set view values.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.peldato.pplus2.R;

public class CalendarEntryBinding extends AbstractCalendarEntryBinding  {

    /**
     * Maps view ids to slots in the bindings array; slot 0 is left for the root layout.
     */
    public static final SparseIntArray viewIdIndex;
    public long pendingFlags;
    public final LinearLayout rootLayout;

    static {
        viewIdIndex = new SparseIntArray();
        viewIdIndex.put(R.id.llCalendarEntryPrimary, 1);
        viewIdIndex.put(R.id.tvCalendarEntryTitle, 2);
        viewIdIndex.put(R.id.tvCalendarEntrySubtitle, 3);
        viewIdIndex.put(R.id.tvCalendarEntrySubSubtitle, 4);
    }

    public CalendarEntryBinding(androidx.databinding.DataBindingComponent component, View rootView) {
        // Five slots: the root plus the four ids in viewIdIndex.
        this(component, rootView, ViewDataBinding.mapBindings(component, rootView, 5, null, viewIdIndex));
    }

    // The views are mapped once and then handed to the superclass.
    private CalendarEntryBinding(androidx.databinding.DataBindingComponent component, View rootView, Object[] bindings) {
        super(component, rootView, 0, (LinearLayout) bindings[1], (TextView) bindings[4], (TextView) bindings[3],
                (TextView) bindings[2]);
        this.pendingFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag mapBindings used to find the root, so the view carries no leftover
        // binding marker.
        this.rootLayout.setTag(null);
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
            // A single bit is enough since nothing else is tracked; executeBindings resets it to
            // zero.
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

    /** Inflates item_schedule_entry and binds it, as the generated inflate of a layout binding does. */
    public static CalendarEntryBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.item_schedule_entry, root, attachToRoot);
    }
}
