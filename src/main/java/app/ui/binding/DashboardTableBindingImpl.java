/*
 * Binds a dashboard of four cards, two per table row, to one SalesSummary. setItem or
 * invalidateAll marks dirtyFlags and requests a rebind. executeBindings then takes and clears the
 * flags under the lock, hands each card one SalesValueModel from the summary through setStatus,
 * and runs the cards' own pending bindings. hasPendingBindings and invalidateAll also reach into
 * all four cards, so the included bindings stay in step with this one.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.peldato.pplus2.R;

import app.sales.summary.SalesSummary;
import app.sales.summary.SalesValueModel;

public class DashboardTableBindingImpl extends DashboardBinding2 {

    /**
     * There are eight binding slots: 0 is the root, 1 and 2 are the table rows, 3 to 6 are the
     * four included cards and 7 is the table.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(8);
    static {
        // The first row, slot 1, includes two card_sellout_text_widget layouts whose bindings land
        // in slots 3 and 4. The second row, slot 2, gets slots 5 and 6 the same way.
        sIncludes.setIncludes(1
                , new String[] {"card_sellout_text_widget", "card_sellout_text_widget"}
                , new int[] {3, 4}
                , new int[] {R.layout.card_sellout_text_widget, R.layout.card_sellout_text_widget});
        sIncludes.setIncludes(2
                , new String[] {"card_sellout_text_widget", "card_sellout_text_widget"}
                , new int[] {5, 6}
                , new int[] {R.layout.card_sellout_text_widget, R.layout.card_sellout_text_widget});
    }
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the table is found by id, into slot 7; the rows and cards reach their slots through
        // the includes above.
        sViewsWithIds.put(R.id.tlDashboard, 7);
    }
    @NonNull
    public final ConstraintLayout mboundView0;
    @NonNull
    public final TableRow mboundView1;
    @NonNull
    public final TableRow mboundView2;
    /**
     * These are card bindings from the included layouts: the top cards come from slots 3 and 4 and
     * the bottom cards from slots 5 and 6.
     */
    public final StatusBaseBinding topLeftCard;
    public final StatusBaseBinding topRightCard;
    public final StatusBaseBinding bottomLeftCard;
    public final StatusBaseBinding bottomRightCard;

    public DashboardTableBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the eight-slot array that the private constructor then casts into
        // fields.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DashboardTableBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 7 reaches the base constructor as the table. With a local field count of 0, no
        // observable fields are watched, and onFieldChange returns false for any call.
        super(bindingComponent, root, 0
            , (TableLayout) bindings[7]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TableRow) bindings[1];
        this.mboundView1.setTag(null);
        // setContainedBinding links each card to this binding so that the card's pending work runs
        // with this binding's rebinds.
        this.topLeftCard = (StatusBaseBinding) bindings[3];
        if (this.topLeftCard != null) {
            setContainedBinding(this.topLeftCard);
        }
        this.topRightCard = (StatusBaseBinding) bindings[4];
        if (this.topRightCard != null) {
            setContainedBinding(this.topRightCard);
        }
        this.mboundView2 = (TableRow) bindings[2];
        this.mboundView2.setTag(null);
        this.bottomLeftCard = (StatusBaseBinding) bindings[5];
        if (this.bottomLeftCard != null) {
            setContainedBinding(this.bottomLeftCard);
        }
        this.bottomRightCard = (StatusBaseBinding) bindings[6];
        if (this.bottomRightCard != null) {
            setContainedBinding(this.bottomRightCard);
        }
        root.setTag(R.id.dataBinding, this);
        // This runs after the field initializer, so the all-ones starting value of dirtyFlags is
        // replaced by the single full-rebind bit.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 1 is set. Since 0x2 & 0x3 is non-zero, the next executeBindings pushes
                // the item, or null, into every card.
                this.dirtyFlags = 0x2L;
        }
        topLeftCard.invalidateAll();
        topRightCard.invalidateAll();
        bottomLeftCard.invalidateAll();
        bottomRightCard.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The binding's own flags are read under the lock. The cards are then asked one by
            // one, and the first card with pending work ends the check.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (topLeftCard.hasPendingBindings()) {
            return true;
        }
        if (topRightCard.hasPendingBindings()) {
            return true;
        }
        if (bottomLeftCard.hasPendingBindings()) {
            return true;
        }
        if (bottomRightCard.hasPendingBindings()) {
            return true;
        }
        return false;
    }


    @Override
    public void executeBindings() {
        long dirty;
        synchronized(this) {
            // Taking and clearing the flags in one locked step means a setItem that arrives during
            // this pass sets a new bit and schedules another pass instead of being lost.
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }
        SalesSummary item = this.mitem;
        SalesValueModel topLeft = null;
        // Either bit counts. After setItem alone, dirty is 0x1; after invalidateAll, it is 0x2.
        // Both give a non-zero itemDirty.
        long itemDirty = dirty & 0x3L;
        SalesValueModel topRight;
        SalesValueModel bottomRight;
        SalesValueModel bottomLeft;
        // The cards are filled as follows: topLeftCard gets total sales, topRightCard gets average
        // daily sales, bottomLeftCard gets today's sales and bottomRightCard gets the percentage
        // against target.
        if (itemDirty != 0L && item != null) {
            bottomLeft = item.getSalesToday();
            topLeft = item.getTotalSales();
            topRight = item.getAverageDailySales();
            bottomRight = item.getPercentageVsTarget();
        } else {
            // With no item, or with nothing dirty, every card gets null; topLeft already starts as
            // null above.
            bottomLeft = null;
            topRight = null;
            bottomRight = null;
        }
        // Cards are given new status values only when an item change or a full rebind is pending.
        if (itemDirty != 0L) {
            topLeftCard.setStatus(topLeft);
            topRightCard.setStatus(topRight);
            bottomLeftCard.setStatus(bottomLeft);
            bottomRightCard.setStatus(bottomRight);
        }
        // These calls run even when itemDirty is 0, so changes pending inside a card alone are
        // still flushed.
        executeBindingsOn(topLeftCard);
        executeBindingsOn(topRightCard);
        executeBindingsOn(bottomLeftCard);
        executeBindingsOn(bottomRightCard);
    }

    @Override
    public void setItem(@Nullable SalesSummary Item) {
        // The item is stored before the flag is set, so the pass scheduled below reads the new
        // value.
        this.mitem = Item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // 2 is the same variable id that setVariable routes to this method.
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // bit 0: item changed, bit 1: full rebind requested
    public long dirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other id leaves the binding untouched and returns false. A value of the wrong type
        // for id 2 fails the cast with ClassCastException.
        if (2 == variableId) {
            setItem((SalesSummary) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
