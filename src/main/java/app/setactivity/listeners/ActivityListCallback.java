package app.setactivity.listeners;

import com.peldato.pplus2.activities.activity.SetActivityDetailsActivity;


import java.util.List;
import androidx.lifecycle.Observer;

/**
 * Receives a loaded list through the Observer callback and forwards it to the activity.
 */
public final class ActivityListCallback implements Observer {
    public final SetActivityDetailsActivity activity;

    public ActivityListCallback(SetActivityDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        SetActivityDetailsActivity activity = this.activity;
        // The payload is cast unchecked to List; any other type throws ClassCastException here.
        List list = (List) obj;
        // Hands the loaded list to the photo adapter's differ
        activity.photoAdapter.submitList(list);
    }
}
