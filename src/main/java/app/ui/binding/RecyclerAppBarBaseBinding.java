/*
 * Base binding for a layout with an app bar, a toolbar, an info section and a recycler list. It
 * keeps three of the six views it receives as fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public abstract class RecyclerAppBarBaseBinding extends ViewDataBinding {

    public RecyclerAppBarBaseBinding(final Object _bindingComponent, final View _root, final int _localFieldCount
            , final AppBarLayout appBarLayout
            , final AppCompatImageView ivAppIcon
            , final LinearLayout llInfo
            , final RecyclerView recyclerView
            , final Toolbar toolbar
            , final TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Only llInfo, recyclerView and toolbar are stored, the toolbar under the name appToolbar.
        // The app bar, app icon and title views are not kept.
        this.infoLayout = llInfo;
        this.recyclerView = recyclerView;
        this.appToolbar = toolbar;
    }

    public final LinearLayout infoLayout;

    public final RecyclerView recyclerView;

    public final Toolbar appToolbar;

}
