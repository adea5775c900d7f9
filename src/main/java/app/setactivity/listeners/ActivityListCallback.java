package app.setactivity.listeners;

import com.peldato.pplus2.activities.activity.SetActivityDetailsActivity;

import g0.v.g0_2;

import java.util.List;

/**
 * Receives a loaded list through the g0_2 callback and forwards it to the activity.
 */
public final class ActivityListCallback implements g0_2 {
    public final SetActivityDetailsActivity activity;

    public ActivityListCallback(SetActivityDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object obj) {
        SetActivityDetailsActivity activity = this.activity;
        // The payload is cast unchecked to List; any other type throws ClassCastException here.
        List list = (List) obj;
        // Hands the loaded list to the photo adapter's differ
        activity.photoAdapter.c_3.b(list, null);
    }
}
