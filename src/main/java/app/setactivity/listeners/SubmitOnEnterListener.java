/*
 * When the keyboard's Done action fires in the contact field, adds the typed contact.
 */
package app.setactivity.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

import com.peldato.pplus2.activities.activity.SetActivityDetailsActivity;

public final class SubmitOnEnterListener implements TextView.OnEditorActionListener {
    public final SetActivityDetailsActivity activity;

    public SubmitOnEnterListener(SetActivityDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        SetActivityDetailsActivity activity = this.activity;

        if (i == 6) { // IME_ACTION_DONE
            // The text is read from the activity's contact field and trimmed, not taken from the
            // TextView argument.
            String input = activity.contactInput.getText().toString().trim();
            activity.addContact(input);
        }
        // Returns true for every action, Done or not, so the editor never falls back to its
        // default handling.
        return true;
    }
}
