/*
 * Abstract base for a binding with one icon view, four text views and five nullable variables:
 * four strings and an Integer position. It only stores the views and declares the variables. Every
 * setter is abstract, so a concrete subclass decides how each value reaches the views.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class DetailBinding extends ViewDataBinding {
    /**
     * Hands the component, root and observed-field count to ViewDataBinding, then keeps each view
     * reference exactly as passed.
     */
    public DetailBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView iconView
        , android.widget.TextView titleView
        , android.widget.TextView subtitleView
        , android.widget.TextView detailView
        , android.widget.TextView footerView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.detailView = detailView;
        this.footerView = footerView;
    }

    /**
     * The five variables start as null and are plain public fields, so writing one directly skips
     * whatever refresh a subclass's setter performs.
     */
    @androidx.annotation.Nullable
    public java.lang.String firstLine;
    @androidx.annotation.Nullable
    public java.lang.String secondLine;
    @androidx.annotation.Nullable
    public java.lang.String thirdLine;
    @androidx.annotation.Nullable
    public java.lang.Integer position;
    @androidx.annotation.Nullable
    public java.lang.String fourthLine;
    // views
    @androidx.annotation.NonNull

    public final android.widget.ImageView iconView;
    @androidx.annotation.NonNull
    public final android.widget.TextView titleView;
    @androidx.annotation.NonNull
    public final android.widget.TextView subtitleView;
    @androidx.annotation.NonNull
    public final android.widget.TextView detailView;
    @androidx.annotation.NonNull
    public final android.widget.TextView footerView;
    /**
     * Each setter accepts null, matching the Nullable fields above.
     */
    public abstract void setFirstLine(@androidx.annotation.Nullable java.lang.String FirstLine);
    public abstract void setSecondLine(@androidx.annotation.Nullable java.lang.String SecondLine);
    public abstract void setThirdLine(@androidx.annotation.Nullable java.lang.String ThirdLine);
    public abstract void setPosition(@androidx.annotation.Nullable java.lang.Integer Position);
    public abstract void setFourthLine(@androidx.annotation.Nullable java.lang.String FourthLine);

}
