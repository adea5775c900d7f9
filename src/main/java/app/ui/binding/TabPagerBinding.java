/*
 * Binds the tab pager card and copies the two text variables into its labels. setPrimaryText and
 * setSecondaryText, or setVariable with ids 4 and 14, store a string, set a dirty bit under the
 * lock and request a rebind. executeBindings then takes and clears the bits in one step and
 * updates only the labels whose own bit, or the invalidate-all bit, is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.peldato.pplus2.R;

public class TabPagerBinding extends TabPagerBaseBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only three views are mapped by id. Slots 1 and 2 are the two labels, whose text is
        // bound, so mapBindings locates them by their binding tags rather than by id.
        sViewsWithIds.put(R.id.llItems, 3);
        sViewsWithIds.put(R.id.viewPager, 4);
        sViewsWithIds.put(R.id.tabLayout, 5);
    }
    public long mDirtyFlags = -1L;
    // views
    public final com.google.android.material.card.MaterialCardView mboundView0;

    public TabPagerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private TabPagerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
              , (android.widget.LinearLayout) bindings[3]
              , (com.google.android.material.tabs.TabLayout) bindings[5]
              , (android.widget.TextView) bindings[2]
              , (android.widget.TextView) bindings[1]
              , (androidx.viewpager2.widget.ViewPager2) bindings[4]
              );
        this.mboundView0 = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.mboundView0.setTag(null);
        // The labels' tags were only needed for mapping, and clearing them frees the tags.
        this.primaryLabel.setTag(null);
        this.secondaryLabel.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // Copying and clearing the flags in one locked step means a setter that runs during the
        // update sets a fresh bit and triggers another pass, so its change is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String primaryTextJavaLangStringNull = null;
        java.lang.String secondaryTextJavaLangStringNull = null;

        // Both strings are read whenever any of the three bits is set. Example: after only
        // setSecondaryText, dirtyFlags is 0x2. Then 0x2 & 0x5 is 0, so primaryLabel is left alone,
        // while 0x2 & 0x6 is nonzero, so secondaryLabel is set. After construction the value is
        // 0x4 and both labels are set.
        if ((dirtyFlags  & 0x7L) != 0) {

        	// read primaryText
        	primaryTextJavaLangStringNull = primaryText;
        	// read secondaryText
        	secondaryTextJavaLangStringNull = secondaryText;
        }
        // bit 0x1: primaryText changed, bit 0x2: secondaryText changed, bit 0x4: everything invalidated
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryLabel, primaryTextJavaLangStringNull);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryLabel, secondaryTextJavaLangStringNull);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    //setters
    @Override
    public void setPrimaryText(java.lang.String PrimaryText) {
        this.primaryText = PrimaryText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property id 4, the same id setVariable accepts for this text, then
        // schedules the rebind.
        notifyPropertyChanged(4);
        requestRebind();
    }
    @Override
    public void setSecondaryText(java.lang.String SecondaryText) {
        this.secondaryText = SecondaryText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // A non-String value for id 4 or 14 throws ClassCastException. Any other id returns false
        // and changes nothing.
        if (4 == variableId) {
            setPrimaryText((java.lang.String) variable);
        } else if (14 == variableId) {
            setSecondaryText((java.lang.String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
