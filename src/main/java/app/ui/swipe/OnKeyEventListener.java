/*
 * Callback receiving a key code together with its KeyEvent.
 */
package app.ui.swipe;

import android.view.KeyEvent;

public interface OnKeyEventListener {
    void onKey(int keyCode, KeyEvent evt);
}
