/*
 * Declares the base binding for the sellout screen. It keeps a floating action button and the
 * included SelloutToggleBinding as final fields. It also has public mfragment and mitem fields for
 * a SelloutMainFragment and a SalesSummary, whose setters are left to subclasses.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.peldato.pplus2.sellout.fragments.SelloutMainFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.sales.summary.SalesSummary;

public abstract class SelloutBinding extends ViewDataBinding {
    public static final int layoutId = 0;
    @NonNull
    public final FloatingActionButton fab;
    /**
     * content is the binding of an included layout, not a plain view, so its own views are reached
     * through it.
     */
    @NonNull
    public final SelloutToggleBinding content;
    public SelloutMainFragment mfragment;
    public SalesSummary mitem;
    public SelloutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FloatingActionButton fab
        , SelloutToggleBinding content
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fab = fab;
        this.content = content;
    }
    public abstract void setFragment(@Nullable SelloutMainFragment fragment);

    public abstract void setItem(@Nullable SalesSummary item);
}
