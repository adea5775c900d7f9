/*
 * Observer that passes each new list to the activity adapter's submitList with no completion
 * callback, then scrolls the form list to position 0, so a refreshed list is shown from its first
 * item.
 */
package app.forms.listener;

import com.peldato.pplus2.forms.activity.FormsItemListActivity;

import androidx.lifecycle.Observer;

import java.util.List;

public final class ListChangeObserver implements Observer {
    public final FormsItemListActivity activity;

    public ListChangeObserver(FormsItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object o) {
        final FormsItemListActivity formsItemListActivity = activity;
        final List list = (List) o;
        formsItemListActivity.adapter.submitList(list, (Runnable) null);
        formsItemListActivity.formList.scrollToPosition(0);
    }
}
