/*
 * Plain holder for a list layout's root, header image and its container, nested header views, and
 * content layout with its recycler view. It stores references and binds nothing.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ListLayoutViews {

    public final ImageView ivIcon;
    public final LinearLayout llContainer;
    public final CoordinatorLayout rootLayout;
    public final PerformanceViews headerViews;
    public final ConstraintLayout contentLayout;
    public final RecyclerView recyclerView;

    /**
     * Arguments map to fields by role: container to rootLayout, headerImageContainer to
     * llContainer, mainContainer to contentLayout.
     */
    public ListLayoutViews(CoordinatorLayout container, LinearLayout headerImageContainer, ImageView imageView, PerformanceViews headerViews,
                           ConstraintLayout mainContainer, ImageView subtitleImageView, TextView header, RecyclerView recyclerView) {
        this.rootLayout = container;
        this.llContainer = headerImageContainer;
        this.ivIcon = imageView;
        this.headerViews = headerViews;
        this.contentLayout = mainContainer;
        this.recyclerView = recyclerView;
    }


}
