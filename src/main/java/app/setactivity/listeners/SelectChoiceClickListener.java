/*
 * Opens the single-select picker with the template's choices and, when one is already chosen, its
 * position.
 */
package app.setactivity.listeners;

import android.content.Intent;
import android.view.View;

import app.attendance.entry.ActivityTemplate;

import com.peldato.pplus2.activities.activity.ActivitySingleSelectActivity;
import com.peldato.pplus2.activities.activity.SetActivityDetailsActivity;

public final class SelectChoiceClickListener implements View.OnClickListener {
    public final SetActivityDetailsActivity activity;
    public final ActivityTemplate options;

    public SelectChoiceClickListener(SetActivityDetailsActivity activity, ActivityTemplate options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public final void onClick(View view) {
        SetActivityDetailsActivity activity = this.activity;
        ActivityTemplate options = this.options;

        // A null index leaves the position extra out of the intent.
        Integer selectedIndex = activity.singleSelectIndex;

        // Regex split for values
        String[] choices = options.getSingleSelectChoices().split("(, )|(,)|\\n");

        Intent intent = new Intent(activity, ActivitySingleSelectActivity.class)
                .putExtra("PARAM_ITEMS_ARRAY", choices);

        if (selectedIndex != null) {
            intent.putExtra("PARAM_SELECTED_POS", selectedIndex.intValue());
        }

        // The picker starts under request code 302, unlike the multi-select picker's 303, so the
        // two results can be told apart.
        activity.startActivityForResult(intent, 302);
    }
}
