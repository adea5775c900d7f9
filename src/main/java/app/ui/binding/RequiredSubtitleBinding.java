/*
 * Concrete binding for a row with a title, a required-marker image and a subtitle in its own
 * layout, with no layout variables. The constructor maps five slots, passes them to
 * ImageRowBinding, tags the root with this binding and schedules a rebind. That rebind only clears
 * the single dirty bit.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.peldato.pplus2.R;

public class RequiredSubtitleBinding extends ImageRowBinding  {

    public static final SparseIntArray viewIdIndex;
    public long pendingFlags;

    static {
        viewIdIndex = new SparseIntArray();
        viewIdIndex.put(R.id.tvTitle, 1);
        viewIdIndex.put(R.id.ivRequired, 2);
        viewIdIndex.put(R.id.llSubtitle, 3);
        viewIdIndex.put(R.id.tvSubtitle, 4);
    }

    public RequiredSubtitleBinding(androidx.databinding.DataBindingComponent component, View rootView) {
        // Five slots: the root in slot 0 and the four ids of viewIdIndex in slots 1 to 4.
        this(component, rootView, ViewDataBinding.mapBindings(component, rootView, 5, null, viewIdIndex));
    }

    // The views are mapped once and then handed to the superclass.
    private RequiredSubtitleBinding(androidx.databinding.DataBindingComponent component, View rootView, Object[] bindings) {
        super(component, rootView, 0, (ImageView) bindings[2], (LinearLayout) bindings[0], (LinearLayout) bindings[3],
                (TextView) bindings[4], (TextView) bindings[1]);

        this.pendingFlags = -1;
        // leftLayout is one of the layouts passed to the superclass; clearing its tag removes the
        // marker mapBindings used to find it.
        this.leftLayout.setTag(null);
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
            // One bit is enough, since it only records that a rebind is due.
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
