package com.peldato.pplus2.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;


import com.google.android.material.tabs.TabLayout;
import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.attendance.activity.ViewAttendanceActivity;
import com.peldato.pplus2.main.MainActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** View attendance: today's attendance on the home opens with its store and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class ViewAttendanceTest {

    @Test
    public void openTodaysAttendance() throws Exception {
        SignedIn.newDevice();
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            PplusDb db = SignedIn.as1001(app, backend);
            SignedIn.atStore(app, 14.6537, 121.032);
            long inId = SignedIn.timedInAt501(app, db);

            MainActivity main = SignedIn.openAttendance();
            RecyclerView list = main.findViewById(R.id.frameLayoutMainActivity).findViewById(R.id.recycler);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            list.getChildAt(0).performClick();
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(inId, open.getLongExtra("attendanceId", -1));

            ViewAttendanceActivity view = Robolectric.buildActivity(ViewAttendanceActivity.class, open).setup().get();
            SignedIn.idle();
            assertEquals("North Avenue Grocery", String.valueOf(view.getTitle()));
            TabLayout tabs = view.findViewById(R.id.tlViewDetails);
            assertTrue(tabs.getTabCount() >= 2);
            ((ViewPager) view.findViewById(R.id.vpViewDetails)).setCurrentItem(1);
            SignedIn.idle();
        }
    }
}
