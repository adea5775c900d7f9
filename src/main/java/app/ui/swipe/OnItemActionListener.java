/*
 * Callback for an action on a view, carrying an action code and a checked state.
 */
package app.ui.swipe;

import android.view.View;

public interface OnItemActionListener {
    void onItemAction(View view, int action, boolean checked);
}
