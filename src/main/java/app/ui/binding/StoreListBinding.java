/*
 * Fills a store-list screen from one DashboardPercentageItem: its title goes to the toolbar, its
 * fraction text to titleView and its percentage text to subtitleView, and titleView is hidden when
 * there is no fraction. The screen also includes a content_empty_state layout whose binding is
 * invalidated, checked and executed along with this one. Bits in mDirtyFlags mark the work: 0x1
 * for a change reported by the empty state, 0x2 for a new summary, 0x4 for a full invalidation.
 * Only 0x2 and 0x4 refresh the summary views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.peldato.pplus2.R;

public class StoreListBinding extends ListScreenBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Eleven slots; the root in slot 0 includes content_empty_state in slot 4. Slots 1 to 3,
        // the toolbar and the two text views, are not in the id table below, yet the constructor
        // reads them and clears their tags.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0
            , new String[] {"content_empty_state"}
            , new int[] {4}
            , new int[] {R.layout.content_empty_state});
        // Views found by id take slots 5 to 10, and the constructor's casts depend on these exact
        // numbers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cardSummary, 5);
        sViewsWithIds.put(R.id.buttonGroup, 6);
        sViewsWithIds.put(R.id.bAll, 7);
        sViewsWithIds.put(R.id.bVisited, 8);
        sViewsWithIds.put(R.id.bNotVisited, 9);
        sViewsWithIds.put(R.id.recycler, 10);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // dirty flag
    public long mDirtyFlags = -1L;

    public StoreListBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private StoreListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, index 0, the included empty-state binding.
        super(bindingComponent, root, 1
        , (com.google.android.material.button.MaterialButton) bindings[7]
        , (com.google.android.material.button.MaterialButton) bindings[9]
        , (com.google.android.material.button.MaterialButton) bindings[8]
        , (com.google.android.material.button.MaterialButtonToggleGroup) bindings[6]
        , (com.google.android.material.card.MaterialCardView) bindings[5]
        , (app.ui.binding.EmptyStateBinding) bindings[4]
        , (androidx.recyclerview.widget.RecyclerView) bindings[10]
        , (androidx.appcompat.widget.Toolbar) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
        if (this.emptyState != null) {
            this.setContainedBinding(emptyState);
        }
        androidx.constraintlayout.widget.ConstraintLayout _boundView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout = _boundView;
        this.rootLayout.setTag(null);
        // The tags on the three views this binding writes to are cleared.
        this.toolbar.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock, so bits set during the pass are kept for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String summaryFormatFraction = null;
        app.dashboard.model.DashboardPercentageItem summary = this.summary;
        int viewVISIBLEViewGONE = 0;
        java.lang.String summaryTitle = null;
        java.lang.String summaryFormatPercentage = null;

        // Only a new summary (0x2) or a full invalidation (0x4) enters here; an empty-state change
        // (0x1) alone skips the summary views and only runs the child's bindings.
        if ((dirtyFlags & 0x6L) != 0) {



                // A null summary leaves all three strings null.
                if (summary != null) {
                    // read summary.formatFraction()
                    summaryFormatFraction = summary.formatFraction();
                    // read summary.formatPercentage()
                    summaryFormatPercentage = summary.formatPercentage();
                    // read summary.title
                    summaryTitle = summary.getTitle();
                }


                // read summary.formatFraction() == null
                boolean cond = (summaryFormatFraction) == (null);

                if ((dirtyFlags & 0x6L) != 0) {

                    if(cond) {
                        dirtyFlags |= 0x10L;
                    }
                    else {
                        dirtyFlags |= 0x8L;
                    }
                }



                // read summary.formatFraction() == null ? View.GONE : View.VISIBLE
                viewVISIBLEViewGONE = ((cond) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // For example, after setSummary dirtyFlags is 0x2 and 0x2 & 0x6 is nonzero, so the toolbar
        // title and both text views are written from the values read above.
        if ((dirtyFlags & 0x6L) != 0) {

            this.toolbar.setTitle(summaryTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, summaryFormatFraction);
            // Visibility follows the fraction text: GONE when it is null, VISIBLE otherwise, so a
            // null summary hides titleView.
            this.titleView.setVisibility(viewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, summaryFormatPercentage);
        }
        // The included binding runs after this one's views, whether or not any summary bit was
        // set.
        executeBindingsOn(this.emptyState);
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 drops any pending 0x1 and 0x2; 0x4 lies in the 0x6 mask, so the
                // summary views are still redone.
                mDirtyFlags = 0x4L;
        }
        // The child is invalidated too, so its views are refreshed along with these.
        this.emptyState.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the empty state counts as pending for the whole screen.
        if (this.emptyState.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int index, Object object, int fieldId) {
        switch (index) {
            case 0 :
                // Index 0 is the included empty-state binding.
                return onChangeEmptyState((app.ui.binding.EmptyStateBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEmptyState(app.ui.binding.EmptyStateBinding EmptyState, int fieldId) {
        // 0 stands for any property
        if (fieldId == 0) {
            synchronized(this) {
                    // An empty-state change sets 0x1, which lies outside 0x6, so it leaves the
                    // summary views untouched.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setSummary(@Nullable app.dashboard.model.DashboardPercentageItem Summary) {
        // The summary itself is not observed, so later changes inside the same item appear only
        // after another setSummary or invalidateAll.
        this.summary = Summary;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // 9 is the id that setVariable accepts.
        notifyPropertyChanged(9);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 9 is accepted; a value of another type fails the cast, and other ids return
        // false.
        if (9 == variableId) {
            setSummary((app.dashboard.model.DashboardPercentageItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
