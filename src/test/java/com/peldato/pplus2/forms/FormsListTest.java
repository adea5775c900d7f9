package com.peldato.pplus2.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.location.tracking.LocationTrackerManager;

import com.peldato.pplus2.R;
import com.peldato.pplus2.Screen;
import com.peldato.pplus2.SignedIn;
import com.peldato.pplus2.forms.activity.FormsItemListActivity;
import com.peldato.pplus2.forms.fragment.FormsMainFragment;
import com.peldato.pplus2.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormsListTest {

    /** With view permission on device_forms the drawer shows Forms. The forms step of the sync brings the seed's form
     *  down from the stand-in's legacy forms server; the drawer's forms list then shows it, and a tap on its name opens
     *  its submissions. */
    @Test
    public void syncedFormIsListedFromTheDrawer() throws Exception {
        FormsSync.signedIn();
        MainActivity main = SignedIn.main();
        assertTrue(main.navigationView.getMenu().findItem(R.id.nav_forms).isVisible());
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_forms, 0);
        assertEquals(FormsMainFragment.class, main.currentFragment.getClass());
        FormsMainFragment forms = (FormsMainFragment) main.currentFragment;
        FormsSync.await(() -> true);
        RecyclerView list = forms.recyclerView;
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, forms.emptyStateLayout.getVisibility());

        FormSubmissionsTest.row(list, 0); // the rows laid out
        Screen.tap(main, "Store audit");
        assertEquals(FormsItemListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opening a form's submissions restarts the location tracker: a fix that then goes the validity (10 minutes) without
     *  a newer one is cleared, so no form is stamped with it. */
    @Test
    public void theSubmissionsScreenRestartsTheTrackerThatClearsAnExpiredFix() throws Exception {
        Context context = SignedIn.setUp();
        com.peldato.pplus2.attendance.SignedIn.atStore(context, 14.6537, 121.032);
        LocationTrackerManager.instance = null; // the process's own tracker, not an earlier test's
        LocationTrackerManager location = LocationTrackerManager.getInstance(context);
        if (location.trackerActive) location.tracker.start(); else location.legacyTracker.start(); // as the login does
        com.peldato.pplus2.attendance.SignedIn.idle();
        com.peldato.pplus2.attendance.SignedIn.atStore(context, 14.6537, 121.032); // its first fix
        com.peldato.pplus2.attendance.SignedIn.idle();
        Intent open = new Intent(context, FormsItemListActivity.class).putExtra("formId", 1L).putExtra("form", "Store audit");
        Robolectric.buildActivity(FormsItemListActivity.class, open).setup();
        com.peldato.pplus2.attendance.SignedIn.idle();
        assertTrue(LocationTrackerManager.getLocation(context) != null);

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(10).plusSeconds(1));
        assertEquals(null, LocationTrackerManager.getLocation(context));
    }
}
