/*
 * Abstract data binding base for the OSA list screen. It keeps the root layout, the left and right
 * move buttons, the included empty-state binding, the category layout, the list, the toolbar and
 * the category name text. It does no binding itself; a concrete binding maps the views and passes
 * them in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class OsaListBinding extends ViewDataBinding {
    public final ConstraintLayout rootLayout;
    public final ImageButton ivMoveLeft;
    public final ImageButton ivMoveRight;
    /**
     * The included layout's binding. The concrete binding registers it as a contained binding and
     * treats it as local field 0.
     */
    public final EmptyStateBinding llEmptyState;
    public final LinearLayout llOsaCategoryControl;
    public final RecyclerView rvOsaList;
    public final Toolbar toolbar;
    public final TextView tvCategoryName;

    /**
     * A concrete binding must pass views in this exact order. The app bar, FAB and controls layout
     * are accepted here but are not kept in any field.
     */
    public OsaListBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout ablOsaList,
            ConstraintLayout rootLayout, FloatingActionButton fabLockOsa, ImageButton moveLeftButton,
            ImageButton moveRightButton, EmptyStateBinding emptyStateBinding, LinearLayout categoryLayout,
            LinearLayout osaControls, RecyclerView osaList, Toolbar toolbar, TextView categoryNameView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.ivMoveLeft = moveLeftButton;
        this.ivMoveRight = moveRightButton;
        this.llEmptyState = emptyStateBinding;
        this.llOsaCategoryControl = categoryLayout;
        this.rvOsaList = osaList;
        this.toolbar = toolbar;
        this.tvCategoryName = categoryNameView;
    }
}
