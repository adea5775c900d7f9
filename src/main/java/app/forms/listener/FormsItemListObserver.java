/*
 * LiveData observer for the forms list that redraws the whole adapter and scrolls back to the
 * first row on every change.
 */
package app.forms.listener;

import com.peldato.pplus2.forms.activity.FormsItemListActivity;

import androidx.lifecycle.Observer;

import java.util.List;

public final class FormsItemListObserver implements Observer {
    public final FormsItemListActivity activity;

    // Refreshes the list and scrolls back to the top
    @Override
    public final void onChanged(Object value) {
        FormsItemListActivity activity = this.activity;
        List formSubmissions = (List) value;
        // notifyDataSetChanged redraws every row, because this observer has no information about
        // which items changed.
        activity.adapter.notifyDataSetChanged();
        activity.formList.scrollToPosition(0);
    }

    public FormsItemListObserver(FormsItemListActivity activity) {
        this.activity = activity;
    }
}
