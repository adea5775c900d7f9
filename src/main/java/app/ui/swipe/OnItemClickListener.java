/*
 * Callback reporting a click on a view at a given position.
 */
package app.ui.swipe;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
