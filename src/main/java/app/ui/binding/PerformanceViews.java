package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for a performance widget's views. widget, headerContainer and progressBar are accepted
 * but not kept, so callers cannot reach them through this object.
 */
public final class PerformanceViews {

    public final ImageView ivIconLeft;
    public final ImageView ivIconRight;
    public final LinearLayout llContainer;
    public final RecyclerView recyclerView;
    public final TextView tvSubtitle;
    public final TextView tvTitle;

    public PerformanceViews(LinearLayout widget, ImageView iconView, ImageView iconRight, LinearLayout headerContainer,
                            LinearLayout container, ProgressBar progressBar, RecyclerView recycler, TextView header, TextView subtitle) {
        this.ivIconLeft = iconView;
        this.ivIconRight = iconRight;
        this.llContainer = container;
        this.recyclerView = recycler;
        this.tvTitle = header;
        this.tvSubtitle = subtitle;
    }


}
