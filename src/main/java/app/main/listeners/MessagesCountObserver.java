/*
 * LiveData observer that writes a message count into the title of the messages item in
 * MainActivity's navigation menu.
 */
package app.main.listeners;

import android.view.MenuItem;

import com.peldato.pplus2.R;
import com.peldato.pplus2.main.MainActivity;

import androidx.lifecycle.Observer;

public final class MessagesCountObserver implements Observer<Object> {
    public final MainActivity activity;

    @Override
    public final void onChanged(Object obj) {
        MainActivity activity = this.activity;
        Integer count = (Integer) obj;
        int intValue;
        // A null value is treated as a count of 0.
        if (count != null) {
            intValue = count;
        } else {
            intValue = 0;
        }
        MenuItem item = activity.navigationView.getMenu().findItem(R.id.nav_messages);
        if (item != null) {
            // A count of 3 fills the messages_with_count format string with 3; zero or a negative
            // count restores the plain title.
            if (intValue > 0) {
                item.setTitle(String.format(activity.getString(R.string.messages_with_count), Integer.valueOf(intValue)));
            } else {
                item.setTitle(R.string.messages);
            }
        }
    }

    public MessagesCountObserver(MainActivity activity) {
        this.activity = activity;
    }
}
