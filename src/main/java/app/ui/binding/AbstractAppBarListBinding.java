/*
 * Holds the views of a screen with an app bar, a header row with icon, title and subtitle, a
 * divider, a progress bar and a list. Each view sits in a public final field that a subclass
 * constructor fills once and screens then read directly.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AbstractAppBarListBinding extends ViewDataBinding {

    public final AppCompatImageView ivIcon;
    public final LinearLayout llContainer;
    public final View divider;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;
    public final TextView tvTitle;
    public final TextView tvSubtitle;

    /**
     * The component, root view and local field count go straight to ViewDataBinding. Each view
     * argument is stored by role, so header lands in tvTitle and headerContainer in llContainer,
     * and a subclass must pass them in this parameter order.
     */
    public AbstractAppBarListBinding(Object component, View rootView, int localFieldCount, final AppBarLayout appBarLayout,
                                     final AppCompatImageView iconView, final LinearLayout headerContainer, View divider,
                                     final ProgressBar progressBar, final RecyclerView recyclerView, final Toolbar toolbar,
                                     final TextView header, final TextView trifling, final TextView subtitle) {

        super(component, rootView, localFieldCount);

        this.ivIcon = iconView;
        this.llContainer = headerContainer;
        this.divider = divider;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.tvTitle = header;
        this.tvSubtitle = subtitle;
    }
}
