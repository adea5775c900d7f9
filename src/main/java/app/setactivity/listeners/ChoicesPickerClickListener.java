/*
 * Opens the multi-select picker with every choice from the template plus the choices already
 * entered, so the picker can show the current selection.
 */
package app.setactivity.listeners;

import android.content.Intent;
import android.view.View;

import app.attendance.entry.ActivityTemplate;

import com.peldato.pplus2.activities.activity.ActivityMultiSelectActivity;
import com.peldato.pplus2.activities.activity.SetActivityDetailsActivity;

public final class ChoicesPickerClickListener implements View.OnClickListener {
    public final SetActivityDetailsActivity activity;
    public final ActivityTemplate choices;

    public ChoicesPickerClickListener(SetActivityDetailsActivity activity, ActivityTemplate choices) {
        this.activity = activity;
        this.choices = choices;
    }

    @Override
    public final void onClick(View view) {
        SetActivityDetailsActivity activity = this.activity;
        ActivityTemplate choices = this.choices;
        String multiSelectText = activity.getMultiSelectText();
        // A null text is treated as empty, so the split below cannot throw.
        if (multiSelectText == null) {
            multiSelectText = "";
        }

        // Regex split logic
        String[] allChoices = choices.getMultiSelectChoices().split("(, )|(,)|\\n");
        // Both strings use the same separators, and ", " is tried before ",", so "a, b,c" and
        // "a\nb\nc" each give three entries with no leading spaces.
        String[] selected = multiSelectText.split("(, )|(,)|\\n");

        Intent intent = new Intent(activity, ActivityMultiSelectActivity.class)
                .putExtra("PARAM_CHOICES", allChoices)
                .putExtra("PARAM_SELECTED", selected);

        // The picker is started for a result under request code 303, so the picked values come
        // back to the activity instead of being applied here.
        activity.startActivityForResult(intent, 303);
    }
}
