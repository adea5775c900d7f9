/*
 * When an entry in the adapter view is tapped, adds it to the activity as a contact.
 */
package app.setactivity.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.peldato.pplus2.activities.activity.SetActivityDetailsActivity;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final SetActivityDetailsActivity activity;

    public ItemClickListener(SetActivityDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        SetActivityDetailsActivity activity = this.activity;
        Object item = adapterView.getItemAtPosition(i);
        // The entry's toString() is passed as it is, without the trimming that the typed-input
        // paths apply.
        activity.addContact(item.toString());
    }
}
