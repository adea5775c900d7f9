package app.setactivity.listeners;

import app.attendance.model.Location2;

import com.peldato.pplus2.activities.activity.SetActivityDetailsActivity;

import g0.v.g0_2;

public final class LocationUpdateCallback implements g0_2 {
    /**
     * Shared stateless instance; the callback only logs and never reads the location value.
     */
    public static final LocationUpdateCallback INSTANCE = new LocationUpdateCallback();

    @Override
    public final void a(Object obj) {
        Location2 it = (Location2) obj;
        String[] strArr = SetActivityDetailsActivity.STORAGE_PERMISSIONS;
        r0.a.a.d.a("Location updated", new Object[0]);
    }
}
