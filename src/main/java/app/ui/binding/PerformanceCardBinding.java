/*
 * Binding for a card with an icon and four text lines, driven by five layout variables. Each
 * setter stores its value, sets one bit in pendingFlags, announces the change with
 * notifyPropertyChanged and schedules a rebind. setVariable routes variable ids 1, 3, 10, 11 and
 * 13 to those setters. executeBindings snapshots and clears the flags under the lock, then updates
 * only the views whose bit, or the full-rebind bit 0x20, is set.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.peldato.pplus2.R;
import com.google.android.material.card.MaterialCardView;

public class PerformanceCardBinding extends DetailBinding  {

    public long pendingFlags;
    public final MaterialCardView cardView;

    public PerformanceCardBinding(androidx.databinding.DataBindingComponent component, View rootView) {
        // Six slots and no id map: the card root and its five views are all found by binding tags.
        this(component, rootView, ViewDataBinding.mapBindings(component, rootView, 6, null, null));
    }

    // The views are mapped once and then handed to the superclass.
    private PerformanceCardBinding(androidx.databinding.DataBindingComponent component, View rootView, Object[] bindings) {
        // Slot 5 is the icon and slots 1 to 4 are the text views, passed in DetailBinding's
        // parameter order.
        super(component, rootView, 0, (ImageView) bindings[5], (TextView) bindings[3], (TextView) bindings[1],
                (TextView) bindings[2], (TextView) bindings[4]);

        this.pendingFlags = -1;
        this.iconView.setTag(null);

        this.cardView = (MaterialCardView) bindings[0];
        this.cardView.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.detailView.setTag(null);
        this.footerView.setTag(null);
        rootView.setTag(R.id.dataBinding, this);

        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long flags;
        // Copying and clearing in one synchronized block means a setter that runs during this pass
        // sets a new bit and gets its own rebind, so its change is not lost.
        synchronized (this) {
            flags = pendingFlags;
            pendingFlags = 0L;
        }

        String first = this.firstLine;
        Integer position = this.position;
        String second = this.thirdLine;
        String third = this.secondLine;
        String fourth = this.fourthLine;

        // Bit 0x20 requests a full rebind; the lower bits mark the single values that changed.
        Drawable icon = null;
        // The icon comes from the integer in position, read as a drawable resource id. For
        // example, flags 0x02 after setPosition load it, and so do flags 0x20 after invalidateAll.
        if ((flags & 0x22L) != 0) {
            int resId = position == null ? 0 : position.intValue();
            icon = getRoot().getContext().getDrawable(resId);
        }

        if ((flags & 0x22L) != 0L) {
            iconView.setImageDrawable(icon);
        }
        // Each mask pairs a view with its bit: 0x04 title, 0x01 subtitle, 0x08 detail, 0x10
        // footer, and each also fires on 0x20. With flags 0x05, title and subtitle update while
        // the other views keep their content.
        if ((flags & 0x24L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, second);
        }
        if ((flags & 0x21L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, first);
        }
        if ((flags & 0x28L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailView, third);
        }
        if ((flags & 0x30L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.footerView, fourth);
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
            // 0x20 alone satisfies every mask in executeBindings, so all five views are set.
            pendingFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public void setFirstLine(String firstLine) {
        // Every setter follows this order: store the value, set its bit under the lock, notify
        // observers of the property id, then request a rebind.
        this.firstLine = firstLine;
        synchronized (this) {
            pendingFlags |= 1L;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override
    public void setSecondLine(String secondLine) {
        this.thirdLine = secondLine;
        synchronized (this) {
            pendingFlags |= 4L;
        }
        notifyPropertyChanged(3);
        requestRebind();
    }

    @Override
    public void setThirdLine(String thirdLine) {
        this.fourthLine = thirdLine;
        synchronized (this) {
            pendingFlags |= 16L;
        }
        notifyPropertyChanged(10);
        requestRebind();
    }

    @Override
    public void setPosition(Integer position) {
        this.position = position;
        synchronized (this) {
            pendingFlags |= 2L;
        }
        notifyPropertyChanged(11);
        requestRebind();
    }

    @Override
    public void setFourthLine(String fourthLine) {
        this.secondLine = fourthLine;
        synchronized (this) {
            pendingFlags |= 8L;
        }
        notifyPropertyChanged(13);
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other id leaves all state untouched and returns false, telling the caller this
        // binding has no such variable.
        if (1 == variableId) {
            setFirstLine((String) variable);
        } else if (3 == variableId) {
            setSecondLine((String) variable);
        } else if (10 == variableId) {
            setThirdLine((String) variable);
        } else if (11 == variableId) {
            setPosition((Integer) variable);
        } else if (13 == variableId) {
            setFourthLine((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
