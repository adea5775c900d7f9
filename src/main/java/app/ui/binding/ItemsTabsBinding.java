/*
 * Binds the store header and the empty-state message of a tabbed items card to a single store
 * name. setStoreName records the name, sets dirty bit 0 and schedules a rebind, and invalidateAll
 * sets bit 1. executeBindings then picks both texts based on whether the name is null. The tab
 * layout, pager, subtitle and items layout are only mapped and handed to ItemsTabsBaseBinding,
 * with nothing bound to them.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.peldato.pplus2.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

public class ItemsTabsBinding extends ItemsTabsBaseBinding {

    /**
     * Only slots 3 to 6 are found by view id. Slot 0 (the card) and slots 1 and 2 (the store name
     * and empty-state texts) come from their binding tags, giving 7 slots in all.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.tvSubtitle, 3);
        viewIds.put(R.id.llItems, 4);
        viewIds.put(R.id.viewPager, 5);
        viewIds.put(R.id.tabLayout, 6);
    }
    public final MaterialCardView cardView;
    public long dirtyFlags = -1L;

    public ItemsTabsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, viewIds));
    }

    private ItemsTabsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[4]
                , (TabLayout) bindings[6]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
                , (TextView) bindings[3]
                , (ViewPager2) bindings[5]
        );
        this.cardView = (MaterialCardView) bindings[0];
        this.cardView.setTag(null);
        // Only the card and the two bound text views carried binding tags to clear.
        this.emptyStateLayout.setTag(null);
        this.storeNameText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Read once, so both texts come from the same value even if setStoreName runs during the
        // pass.
        String storeNameText = this.storeName;

        String storeName = null;
        boolean emptyStateLayoutText = false;
        boolean storeNameTextIsNotNull = false;
        String storeNameTextGetResourcesGetStringBooleanResource = null;

        // bit 0: store name changed, bit 1: full rebind requested
        if ((dirtyFlags & 3L) != 0) {
            // The two booleans are complements. Bits 4, 8, 16 and 32 set below only note, on the
            // local copy, which branch each test took.
            emptyStateLayoutText = storeNameText == null;
            storeNameTextIsNotNull = storeNameText != null;
            storeName = storeNameText;
            if ((dirtyFlags & 3L) != 0) {
                if (emptyStateLayoutText) {
                    dirtyFlags |= 8L;
                }
                else {
                    // is false
                    dirtyFlags |= 4L;
                }
            }

            if ((dirtyFlags & 3L) != 0) {
                if (storeNameTextIsNotNull)
                {
                    dirtyFlags |= 32L;
                }
                else
                { // is false
                    dirtyFlags |= 16L;
                }
            }

            // Example: with a null store name the empty-state text is select_store_first; with any
            // non-null name it is you_have_no_scheduled_activities.
            storeNameTextGetResourcesGetStringBooleanResource = this.emptyStateLayout.getResources().getString(emptyStateLayoutText ? R.string.select_store_first
                    : R.string.you_have_no_scheduled_activities);
        }

        if ((dirtyFlags & 3L) != 0)
        {
            if (!storeNameTextIsNotNull)
            { // is false
                // A null name puts no_store_selected in the header instead; a non-null name is
                // written unchanged.
                storeName = this.storeNameText.getResources().getString(R.string.no_store_selected);
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emptyStateLayout, storeNameTextGetResourcesGetStringBooleanResource);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.storeNameText, storeName);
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
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setStoreName(String storeName) {
        this.storeName = storeName;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        // 12 is the variable id that setVariable routes to setStoreName.
        notifyPropertyChanged(12);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (12 == variableId) {
            setStoreName((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
