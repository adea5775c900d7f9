package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.peldato.pplus2.R;

import support.binding.BindingComponent;

public class ItemSelectionBinding extends ItemSelectionBaseBinding {
    public static final ViewDataBinding.e sIncludes;

    public final LinearLayout root;

    public long dirtyFlags = -1L;

    static {
        // Slot 0 includes the selection row layout, whose binding fills slot 1.
        sIncludes = new ViewDataBinding.e(2);
        sIncludes.a(0, new String[] {"item_recycler_selection"},
                new int[] {1}, new int[] {R.layout.item_recycler_selection});
    }

    public ItemSelectionBinding(BindingComponent bindingComponent, View view) {
        this(bindingComponent, view, m(bindingComponent, view, 2, sIncludes,
                null));
    }

    private ItemSelectionBinding(BindingComponent bindings, View root, Object[] views) {
        // 1 matches the single local field id 0 handled in n().
        super(bindings, root, 1,
                (ImageRowBinding) views[1]
        );

        // The child is linked to this binding before j() below invalidates it.
        if (selectionList != null) {
            selectionList.l = this;
        }

        this.root = (LinearLayout) views[0];
        this.root.setTag(null);

        // bind
        root.setTag(R.id.dataBinding, this);
        this.j();
    }

    @Override
    public void j() {
        synchronized (this) {
            // 0x2 sits above the child's bit 0x1, so it marks only the initial bind.
            dirtyFlags = 0x2l;
        }

        selectionList.j();

        q();
    }

    @Override
    public void e() {
        synchronized (this) {
            dirtyFlags = 0;
        }

        selectionList.f();
    }

    @Override
    public boolean h() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }

        // Pending work in the included list counts as pending work here.
        if (selectionList.h()) {
            return true;
        }

        return false;
    }

    @Override
    public boolean n(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                final ImageRowBinding selectionList = (ImageRowBinding) object;
                // Only fieldId 0 from the list sets bit 0x1. Other ids return false.
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x1l;
                    }
                    return true;
                }
                return false;
            }
        }
        return false;
    }
}
