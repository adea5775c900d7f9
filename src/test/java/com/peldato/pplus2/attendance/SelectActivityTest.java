package com.peldato.pplus2.attendance;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ExpandableListView;

import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.activities.select.SelectActivityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The activity picker as the dashboard's activities card opens it for the selected store before a time-in: the
 * store's required activities of the seed, read-only, grouped by frequency; picking one says the user is not timed in.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectActivityTest {

    @Test
    public void scheduledActivitiesOfTheStore() throws Exception {
        SignedIn.newDevice();
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            SignedIn.as1001(app, backend);
            SelectActivityActivity select = Robolectric.buildActivity(SelectActivityActivity.class,
                    SelectActivityActivity.Companion.buildIntent(app, null, "Daily", 501L, true, true)).setup().get();
            SignedIn.idle();

            assertEquals(app.getString(R.string.scheduled_activities), String.valueOf(select.getSupportActionBar().getTitle()));
            assertEquals(1, select.adapter.getItems().size());
            assertEquals("Daily", select.adapter.getItems().get(0).getTitle());
            assertEquals(1, select.adapter.getItems().get(0).getActivities().size());
            assertEquals("Shelf check", select.adapter.getItems().get(0).getActivities().get(0).getActivityName());

            ExpandableListView list = select.binding.listView;
            list.expandGroup(0);
            Visit.layOut(list);
            list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
            SignedIn.idle();
            assertEquals(app.getString(R.string.not_timed_in), ShadowToast.getTextOfLatestToast());
        }
    }
}
