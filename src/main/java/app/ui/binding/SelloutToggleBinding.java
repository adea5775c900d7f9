/*
 * Declares the base binding for a two-button toggle with a list below it. The constructor stores
 * both MaterialButtons and the RecyclerView. mfragment is a public field for a
 * SelloutMainFragment, and setFragment is left abstract.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.sellout.fragments.SelloutMainFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

public abstract class SelloutToggleBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton primaryButton;
    @NonNull
    public final MaterialButton secondaryButton;
    @NonNull
    public final RecyclerView list;
    public SelloutMainFragment mfragment;
    /**
     * Subclasses must pass the views in this order. The toggle group argument sits between the
     * second button and the list.
     */
    public SelloutToggleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MaterialButton primaryButton
        , MaterialButton secondaryButton
        , MaterialButtonToggleGroup toggleGroup
        , RecyclerView list
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.list = list;
    }
    public abstract void setFragment(@Nullable SelloutMainFragment fragment);
}
