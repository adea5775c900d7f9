/*
 * Binds the sellout detail layout, a LinearLayout root with twenty-one views found by id.
 * mapBindings fills 22 slots, slot 0 with the root and slots 1 to 21 following sViewsWithIds, and
 * the private constructor casts them to the parameters DataEntryBaseBinding takes. There are no
 * variables or observed fields, so rebinding only resets mDirtyFlags. invalidateAll sets bit 0x1
 * and requests a rebind, hasPendingBindings reports any nonzero value, and executeBindings clears
 * it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.peldato.pplus2.R;

public class SelloutDetailBinding extends DataEntryBaseBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        // Each entry maps a view id to its slot in the array mapBindings returns. The constructor
        // reads the slots by these numbers, so changing a number here means changing the matching
        // cast below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tbSelloutDetail, 1);
        sViewsWithIds.put(R.id.ivStoreIcon, 2);
        sViewsWithIds.put(R.id.bAddStore, 3);
        sViewsWithIds.put(R.id.ivTransactionIcon, 4);
        sViewsWithIds.put(R.id.bSelectTxnType, 5);
        sViewsWithIds.put(R.id.llReceiptContainer, 6);
        sViewsWithIds.put(R.id.ivReceiptIcon, 7);
        sViewsWithIds.put(R.id.tvReceipt, 8);
        sViewsWithIds.put(R.id.bReceipt, 9);
        sViewsWithIds.put(R.id.llBuyerDetails, 10);
        sViewsWithIds.put(R.id.ivBuyerDetails, 11);
        sViewsWithIds.put(R.id.ivBuyerDropDownIcon, 12);
        sViewsWithIds.put(R.id.llBuyerDetailInputs, 13);
        sViewsWithIds.put(R.id.etName, 14);
        sViewsWithIds.put(R.id.etPhoneNumber, 15);
        sViewsWithIds.put(R.id.etRemarks, 16);
        sViewsWithIds.put(R.id.ivSelloutIcon, 17);
        sViewsWithIds.put(R.id.tvTransactionType, 18);
        sViewsWithIds.put(R.id.tvTransactionAmount, 19);
        sViewsWithIds.put(R.id.bAdd, 20);
        sViewsWithIds.put(R.id.rvDetailList, 21);
    }
    public long mDirtyFlags = -1L;
    // views
    public final android.widget.LinearLayout mboundView0;

    public SelloutDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 22 slots are the 21 ids above plus the root. Null is passed because the layout
        // includes no other binding layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, null, sViewsWithIds));
    }
    private SelloutDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With zero local fields nothing is observed, so onFieldChange returns false. The casts
        // follow the base constructor's parameter order: slot 20 comes first as the floating
        // action button, then the buttons, edit texts, image views, linear layouts, list, toolbar
        // and text views. A view of a mismatched type throws ClassCastException.
        super(bindingComponent, root, 0
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[20]
            , (android.widget.Button) bindings[3]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.Button) bindings[5]
            , (android.widget.EditText) bindings[14]
            , (android.widget.EditText) bindings[15]
            , (android.widget.EditText) bindings[16]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(R.id.dataBinding, this);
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
