/*
 * Binds a title and a subtitle string into two text views inside a material card. Each setter
 * stores its value, sets its own dirty bit (0x1 title, 0x2 subtitle) and requests a rebind;
 * executeBindings then writes only the text whose bit, or the full-invalidation bit 0x4, is set.
 * Nothing is observed, so changes reach the views only through the setters or invalidateAll.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.peldato.pplus2.R;

public class TitleCardBinding extends TitleSubtitleBinding {

    public @NonNull
    final com.google.android.material.card.MaterialCardView cardView;
    public long mDirtyFlags = -1L;

    public TitleCardBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots, the card root plus the two texts, located with no id table and no includes.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }
    private TitleCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // titleView is slot 1 and subtitleView is slot 2.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
        );
        this.cardView = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.cardView.setTag(null);
        // The tags on the two text views this binding writes to are cleared.
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        root.setTag(R.id.dataBinding, this);

        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock, so a setter called during the pass sets its bit again for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = this.title;
        java.lang.String subtitle = this.subtitle;

        // For example, after setTitle alone dirtyFlags is 0x1: 0x1 & 0x5 is nonzero, so the title
        // is written, while 0x1 & 0x6 is zero, so the subtitle is left alone. After invalidateAll
        // (0x4) both masks match.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, title);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, subtitle);
        }
    }

    @Override
    public void setTitle(@Nullable String Title) {
        this.title = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 14 is the id that setVariable routes to setTitle.
        notifyPropertyChanged(14);
        requestRebind();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning 0x4 replaces pending bits; both texts are still redone, because 0x4 lies
            // in both masks.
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
    protected boolean onFieldChange(int index, Object object, int fieldId) {
        // Always false, as nothing is observed.
        return false;
    }
    @Override
    public void setSubtitle(@Nullable String Subtitle) {
        this.subtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // 15 is the id that setVariable routes to setSubtitle.
        notifyPropertyChanged(15);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 14 and 15 are accepted; a value that is not a String fails the cast, and other ids
        // return false.
        if (14 == variableId) {
            setTitle((String) variable);
        } else if (15 == variableId) {
            setSubtitle((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
