/*
 * Handles the keyboard's Done action for a list item editor. It clears the editor's focus and
 * hides the soft keyboard for the window of the view that raised the action.
 */
package app.ui.osa;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.peldato.pplus2.view.ListItemEditText;

public final class EditorDoneListener implements TextView.OnEditorActionListener {
  public final ListItemEditText editText;

  public EditorDoneListener(final ListItemEditText editText) {
    this.editText = editText;
  }

  @Override public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    boolean handled = false;
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      editText.clearFocus();
      // Hide the soft keyboard once editing is finished
      InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }
      handled = true;
    }
    // Any action other than Done returns false, so the framework still runs its default handling
    // for it.
    return handled;
  }
}
