/*
 * Editor-action listener that handles the keyboard's Done action by taking focus from the wrapped
 * list-item field and hiding the soft keyboard. It leaves every other action unhandled.
 */
package app.ui.swipe;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zalvolia.inventorymoduleapi.ui.helper.ListItemEditText;

public final class ImeDoneListener implements TextView.OnEditorActionListener {

    public final ListItemEditText editText;

    public ImeDoneListener(ListItemEditText editText) {
        this.editText = editText;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only Done is consumed; returning false for other actions lets the default editor
        // handling run.
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Leave the field and hide the soft keyboard
            editText.clearFocus();
            // Focus is cleared on the field held here, while the context and window token come
            // from the view that raised the event.
            InputMethodManager inputMethodManager =
                    (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // If the service lookup yields null, only the focus change happens.
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            handled = true;
        }
        return handled;
    }
}
