/*
 * When enabled, adds bottom spacing below the last adapter item only; every other item gets no
 * offset.
 */
package app.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LastItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public int spacing;
    public boolean applyToLast;

    public LastItemSpacingDecoration(boolean applyToLast, int spacing) {
        this.spacing = spacing;
        this.applyToLast = applyToLast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
      params.getViewLayoutPosition();

      outRect.set(0, 0, 0, 0);

      int totalItemCount = state.getItemCount();
      RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
      // A view with no holder, or with adapter position -1, never matches the last position and
      // gets no spacing. Example: with 5 items, only position 4 gets the spacing.
      int currentPosition = viewHolder != null ? viewHolder.getAdapterPosition() : -1;

      if (totalItemCount > 0
              && currentPosition == totalItemCount - 1 && applyToLast) {
        outRect.set(0, 0, 0, spacing);
      } else {
        outRect.set(0, 0, 0, 0);
      }

    }
}
