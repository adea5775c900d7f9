/*
 * Watches the contact input and turns text that ends in a comma into a contact on the activity.
 */
package app.setactivity.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.peldato.pplus2.activities.activity.SetActivityDetailsActivity;

public class CommaTokenWatcher implements TextWatcher {
    public final SetActivityDetailsActivity activity;

    public CommaTokenWatcher(SetActivityDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String input = s.toString();

        // This acts whenever the text ends in a comma: every comma is stripped and the ends are
        // trimmed, so "Ann ," becomes "Ann", while text made only of commas and spaces adds
        // nothing.
        if (input.endsWith(",")) {
            String cleanInput = input.replace(",", "").trim();
            if (cleanInput.length() > 0) {
                activity.addContact(cleanInput);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
