/*
 * Click handler that creates and executes a new FormSelectTask, an inner class of the activity,
 * with no arguments; each click starts a separate task.
 */
package app.forms.listener;

import android.view.View;

import com.peldato.pplus2.forms.activity.FormsItemListActivity;

public final class LoadTaskStarter implements View.OnClickListener {
    public final FormsItemListActivity activity;

    public LoadTaskStarter(FormsItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.new FormSelectTask().execute(new Void[0]);
    }
}
