/*
 * Abstract base for a row with an icon and two text columns, each text inside its own
 * LinearLayout. It stores only the five views and adds no variables or binding logic.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ImageRowBinding extends ViewDataBinding {
    /**
     * Each view reference is stored unchanged in the field of the same name; a subclass supplies
     * them from its mapped views.
     */
    public ImageRowBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView iconView
        , android.widget.LinearLayout leftLayout
        , android.widget.LinearLayout rightLayout
        , android.widget.TextView leftText
        , android.widget.TextView rightText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.leftText = leftText;
        this.rightText = rightText;
    }


    // views
    @androidx.annotation.NonNull
    public final android.widget.ImageView iconView;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout leftLayout;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout rightLayout;
    @androidx.annotation.NonNull
    public final android.widget.TextView leftText;
    @androidx.annotation.NonNull
    public final android.widget.TextView rightText;
}
