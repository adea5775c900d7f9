package com.peldato.pplus2.attendance;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.activities.activity.SetActivityDetailsActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A visit of the activities tests: user 1001 signed in and synced, timed in at store 501 today. */
final class Visit {

    /** The time-in of the visit. */
    static long attendanceId;

    private Visit() {
    }

    static PplusDb timedIn(Context context, Backend backend) {
        SignedIn.newDevice();
        PplusDb db = SignedIn.as1001(context, backend);
        SignedIn.atStore(context, 14.6537, 121.032);
        attendanceId = SignedIn.timedInAt501(context, db);
        return db;
    }

    /** The details of an activity of the seed for this visit, opened as the activity picker opens them. */
    static SetActivityDetailsActivity openDetails(long activityId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetActivityDetailsActivity.class)
                .putExtra("selectedActivityId", activityId)
                .putExtra("selectedAttendanceInId", attendanceId);
        SetActivityDetailsActivity details = Robolectric.buildActivity(SetActivityDetailsActivity.class, intent).setup().get();
        SignedIn.idle();
        return details;
    }

    /** Lays a list out on a phone-sized screen, so its rows exist to be tapped. */
    static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
