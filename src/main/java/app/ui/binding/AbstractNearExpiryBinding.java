/*
 * Base binding for a screen with a toolbar, a category label between previous and next buttons, a
 * list, a progress bar and an included empty-state binding. A subclass maps the views and passes
 * them to this constructor. The constructor keeps them in public final fields for the screen to
 * read.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AbstractNearExpiryBinding extends ViewDataBinding {

    public final ImageButton bNext;
    public final ImageButton bPrevious;
    public final ConstraintLayout rootLayout;
    /**
     * This is the included layout's own binding rather than a view, so its views are reached
     * through it.
     */
    public final EmptyStateBinding llEmptyState;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerSoS;
    public final Toolbar toolbar;
    public final TextView tvCategoryName;

    /**
     * Only the views with a field are stored, and the recycler view argument becomes recyclerSoS.
     */
    public AbstractNearExpiryBinding(Object component, View rootView, int localFieldCount, AppBarLayout appBarLayout,
                                     final ImageButton nextButton, final ImageButton previousButton, final ConstraintLayout rootLayout,
                                     LinearLayout categoryControls, final EmptyStateBinding emptyState, LinearLayout controlsContainer,
                                     final ProgressBar progressBar, final RecyclerView recyclerView, final Toolbar toolbar, final TextView categoryName) {

        super(component, rootView, localFieldCount);

        this.bNext = nextButton;
        this.bPrevious = previousButton;
        this.rootLayout = rootLayout;
        this.llEmptyState = emptyState;
        this.progressBar = progressBar;
        this.recyclerSoS = recyclerView;
        this.toolbar = toolbar;
        this.tvCategoryName = categoryName;
    }
}
