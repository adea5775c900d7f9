/*
 * Filters the dialog's list as the user types: each text change reloads the items, drops templates
 * whose name lacks the search text case-insensitively, and passes the remainder to the dialog to
 * show.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import app.model2.Template;
import app.util3.StringUtils;

import java.util.ArrayList;

public class SingleSelectSearchTextWatcher implements TextWatcher {

    public final SingleSelectDialog dialog;

    public SingleSelectSearchTextWatcher(SingleSelectDialog dialog) { this.dialog = dialog; }

    @Override
    public void afterTextChanged(Editable s) { }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        ArrayList<Template> items    = dialog.loadItems();
        ArrayList<Template> toRemove = new ArrayList<>();

        // When the helper reports zero length, nothing is removed and the full list is shown.
        if(StringUtils.trimmedEditTextLength(dialog.searchEdit) > 0) {


            // Matching uses the untrimmed text, so "ab " does not match "abc".
            for(Template item : items) { if(!item.name.toLowerCase().contains(dialog.searchEdit.getText().toString().toLowerCase())) { toRemove.add(item); } }

            items.removeAll(toRemove);
        }

        dialog.showItems(items);

    }
}
