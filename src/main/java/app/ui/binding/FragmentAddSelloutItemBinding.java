/*
 * Data binding for the add sellout item screen. It maps the root LinearLayout and eleven child
 * views by id and passes the children to FormBaseBinding2. The layout has no variables, so binding
 * only clears a dirty flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FragmentAddSelloutItemBinding extends FormBaseBinding2 {
    public final LinearLayout rootLayout;
    /**
     * Starts at -1 so a binding is pending from the start. invalidateAll sets it to 1 and
     * executeBindings resets it to 0.
     */
    public long dirtyFlags = -1;

    public static final SparseIntArray viewIdMap;

    static {
        // Slot 0 is the root and slots 1–11 are these ids, which is why mapBindings is given 12.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.tbSelloutDetail, 1);
        viewIdMap.put(R.id.bSelectItem, 2);
        viewIdMap.put(R.id.tvItemPrice, 3);
        viewIdMap.put(R.id.etQuantity, 4);
        viewIdMap.put(R.id.tvTotalPrice, 5);
        viewIdMap.put(R.id.llSelloutFields, 6);
        viewIdMap.put(R.id.ivSelloutIcon, 7);
        viewIdMap.put(R.id.tvSelloutItemLabel, 8);
        viewIdMap.put(R.id.bScanImei, 9);
        viewIdMap.put(R.id.bAdd, 10);
        viewIdMap.put(R.id.rvItemList, 11);
    }

    public FragmentAddSelloutItemBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root) {
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 12, null, viewIdMap));
    }

    // Views are mapped once and handed to the super constructor
    private FragmentAddSelloutItemBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        // Slots are passed in the super constructor's order: the add FAB (10), the scan IMEI FAB
        // (9), the select item button (2), the quantity field (4), the icon (7), the fields layout
        // (6), the item list (11), the toolbar (1), then the item price (3), item label (8) and
        // total price (5) texts.
        super(_bindingComponent, _root, 0, (FloatingActionButton) bindings[10], (FloatingActionButton) bindings[9],
                (Button) bindings[2], (EditText) bindings[4], (ImageView) bindings[7], (LinearLayout) bindings[6],
                (RecyclerView) bindings[11], (Toolbar) bindings[1], (TextView) bindings[3], (TextView) bindings[8],
                (TextView) bindings[5]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's layout tag once it has been mapped. The root view then keeps a
        // reference to this binding under R.id.dataBinding.
        this.rootLayout.setTag(null);
        _root.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With no variables there is nothing to write, so only the dirty state is reset.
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
