/*
 * Swipe-button callback that gives every row the same fixed list of buttons, whatever the view
 * holder.
 */
package app.ui.swipe;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class ListSwipeCallback extends SwipeButtonCallback {

    public final List<SwipeButton> items;

    public ListSwipeCallback(Context context, RecyclerView rView, List<SwipeButton> items) {
        super(context, rView);
        this.items = items;
    }

    @Override
    public void instantiateButtons(RecyclerView.ViewHolder viewHolder, List<SwipeButton> buffer) {
        // The same SwipeButton objects are shared by all rows, so their rect and position reflect
        // whichever row was drawn last.
        buffer.addAll(items);
    }
}
