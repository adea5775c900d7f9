/*
 * Binds the dashboard fragment layout, which has no variables of its own and nests eight included
 * layouts: six from card_dashboard_text_widget plus card_dashboard_scheduled_activities and
 * card_dashboard_paged_widget. The static sIncludes table tells mapBindings which slots these
 * fill, and the constructor registers each one as a contained binding. After that, invalidateAll,
 * executeBindings and hasPendingBindings pass each call on to all eight children in one fixed
 * order. onFieldChange gives each tracked child its own bit in dirtyFlags, and bit 0x100 marks a
 * full refresh of this binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.peldato.pplus2.R;

import androidx.databinding.DataBindingComponent;

public class DashboardFragmentBinding extends DashboardFragmentBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    public final NestedScrollView scrollView;
    public final ConstraintLayout root;

    public long dirtyFlags = -1L;

    static {
        // There are thirteen slots: 0 is the scroll view, 1 the root ConstraintLayout, 2 to 4 the
        // three containers and 5 to 12 the included bindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // Includes are keyed by the slot of the parent view that holds them. The root in slot 1
        // holds slots 11 and 12, and each container in slots 2, 3 and 4 holds two text widget
        // cards.
        sIncludes.setIncludes(1, new String[] {"card_dashboard_scheduled_activities",
                "card_dashboard_paged_widget"},
                new int[] {11, 12},
                new int[] {R.layout.card_dashboard_scheduled_activities,
                        R.layout.card_dashboard_paged_widget});

        sIncludes.setIncludes(2, new String[] {"card_dashboard_text_widget", "card_dashboard_text_widget"},
                new int[] {5, 6},
                new int[] {R.layout.card_dashboard_text_widget, R.layout.card_dashboard_text_widget});

        sIncludes.setIncludes(3, new String[] {"card_dashboard_text_widget", "card_dashboard_text_widget"},
                new int[] {7, 8},
                new int[] {R.layout.card_dashboard_text_widget, R.layout.card_dashboard_text_widget});

        sIncludes.setIncludes(4, new String[] {"card_dashboard_text_widget", "card_dashboard_text_widget"},
                new int[] {9, 10},
                new int[] {R.layout.card_dashboard_text_widget, R.layout.card_dashboard_text_widget});
    }

    public DashboardFragmentBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 13, sIncludes, null));
    }

    private DashboardFragmentBinding(DataBindingComponent bindings, View root, Object[] views) {
        // The third argument, 8, is the number of local fields this binding tracks, which matches
        // ids 0 to 7 in onFieldChange. Slot 11 (card_dashboard_scheduled_activities) becomes
        // headerWidget and slot 12 (card_dashboard_paged_widget) becomes scheduledActivities.
        super(bindings, root, 8,
                (ItemsTabsBaseBinding) views[11],
                (ItemSummaryBaseBinding) views[5],
                (ItemSummaryBaseBinding) views[6],
                (ItemSummaryBaseBinding) views[9],
                (ItemSummaryBaseBinding) views[10],
                (TabPagerBaseBinding) views[12],
                (ItemSummaryBaseBinding) views[7],
                (ItemSummaryBaseBinding) views[8],
                (LinearLayout) views[2],
                (LinearLayout) views[3],
                (LinearLayout) views[4]);

        // Registering each include as a contained binding ties the child to this parent, so a
        // rebind requested by the child is routed through here. The null checks skip any slot
        // mapBindings left empty.
        if (headerWidget != null) {
            setContainedBinding(headerWidget);
        }
        if (cardWidget1 != null) {
            setContainedBinding(cardWidget1);
        }
        if (cardWidget2 != null) {
            setContainedBinding(cardWidget2);
        }
        if (cardWidget3 != null) {
            setContainedBinding(cardWidget3);
        }
        if (cardWidget4 != null) {
            setContainedBinding(cardWidget4);
        }
        if (scheduledActivities != null) {
            setContainedBinding(scheduledActivities);
        }
        if (cardWidget5 != null) {
            setContainedBinding(cardWidget5);
        }
        if (cardWidget6 != null) {
            setContainedBinding(cardWidget6);
        }

        // Clears the tags on the scroll view, root and containers; the included bindings handle
        // their own views.
        this.scrollView = (NestedScrollView) views[0];
        this.scrollView.setTag(null);
        this.root = (ConstraintLayout) views[1];
        this.root.setTag(null);
        this.containerLeft.setTag(null);
        this.containerTop.setTag(null);
        this.containerBottom.setTag(null);

        // bind
        root.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 sits above the eight child bits 0x1 to 0x80, which keeps a full refresh apart
            // from a change reported by one child.
            dirtyFlags = 0x100l;
        }

        // Resets each child as well, so a full refresh also reaches every included card, the
        // header and the pager.
        cardWidget1.invalidateAll();
        cardWidget2.invalidateAll();
        cardWidget5.invalidateAll();
        cardWidget6.invalidateAll();
        cardWidget3.invalidateAll();
        cardWidget4.invalidateAll();
        headerWidget.invalidateAll();
        scheduledActivities.invalidateAll();

        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The parent has nothing of its own to bind. It clears its flags and then runs each
        // child's pending bindings, in the same order as invalidateAll.
        synchronized (this) {
            dirtyFlags = 0L;
        }

        executeBindingsOn(cardWidget1);
        executeBindingsOn(cardWidget2);
        executeBindingsOn(cardWidget5);
        executeBindingsOn(cardWidget6);
        executeBindingsOn(cardWidget3);
        executeBindingsOn(cardWidget4);
        executeBindingsOn(headerWidget);
        executeBindingsOn(scheduledActivities);
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true if this binding or any child has work pending, stopping at the first child
        // that does.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }

        if (cardWidget1.hasPendingBindings())
            return true;
        if (cardWidget2.hasPendingBindings())
            return true;
        if (cardWidget5.hasPendingBindings())
            return true;
        if (cardWidget6.hasPendingBindings())
            return true;
        if (cardWidget3.hasPendingBindings())
            return true;
        if (cardWidget4.hasPendingBindings())
            return true;
        if (headerWidget.hasPendingBindings())
            return true;
        if (scheduledActivities.hasPendingBindings())
            return true;

        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each id sets bit 1 shifted left by that id; for example, id 5 gives 1 << 5 = 0x20. Ids 5
        // and 6 expect the header and pager bindings, and the others expect summary cards. Only
        // fieldId 0 counts as a change, and any other field id, or a local id outside 0 to 7,
        // returns false.
        switch (localFieldId) {
            case 0: {
                final ItemSummaryBaseBinding widget = (ItemSummaryBaseBinding) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            }
            case 1: {
                final ItemSummaryBaseBinding widget = (ItemSummaryBaseBinding) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
            }
            case 2: {
                final ItemSummaryBaseBinding widget = (ItemSummaryBaseBinding) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x4L;
                    }
                    return true;
                }
                return false;
            }
            case 3: {
                final ItemSummaryBaseBinding widget = (ItemSummaryBaseBinding) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x8L;
                    }
                    return true;
                }
                return false;
            }
            case 4: {
                final ItemSummaryBaseBinding widget = (ItemSummaryBaseBinding) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x10L;
                    }
                    return true;
                }
                return false;
            }
            case 5: {
                final ItemsTabsBaseBinding aHeaderWidget = (ItemsTabsBaseBinding) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x20L;
                    }
                    return true;
                }
                return false;
            }
            case 6: {
                final TabPagerBaseBinding aScheduledActivities = (TabPagerBaseBinding) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x40L;
                    }
                    return true;
                }
                return false;
            }
            case 7: {
                final ItemSummaryBaseBinding widget = (ItemSummaryBaseBinding) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x80L;
                    }
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // no layout variables: nothing to set
        return true;
    }
}
