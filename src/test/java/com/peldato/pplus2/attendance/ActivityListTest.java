package com.peldato.pplus2.attendance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.activities.select.SelectActivityActivity;
import com.peldato.pplus2.attendance.activity.ViewAttendanceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The activities tab of a visit (ACTIVITY_MODULE on): Add opens the activity picker for this visit, and Finalize
 * validates the visit's activities, asks for confirmation, finalizes them and hands them to the sync. The rows the
 * tab, the picker, the validation and the finalizing read come from AttendanceActivityDao.listEventsPage, whose
 * given SQL (HAVING MIN(a.ROWID) over a subquery, NULL on this SQLite) finds none: the list stays empty.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityListTest {

    @Test
    public void addAndFinalize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            PplusDb db = Visit.timedIn(app, backend);
            db.settingDao().saveSettings(Collections.singletonList(SignedIn.setting(15, "ACTIVITY_MODULE", "1")));

            Intent open = new Intent(app, ViewAttendanceActivity.class).putExtra("attendanceId", Visit.attendanceId);
            ViewAttendanceActivity view = Robolectric.buildActivity(ViewAttendanceActivity.class, open).setup().get();
            ((ViewPager) view.findViewById(R.id.vpViewDetails)).setCurrentItem(2);
            SignedIn.idle();

            view.findViewById(R.id.fabAddActivity).performClick();
            Intent picker = shadowOf(view).getNextStartedActivity();
            assertEquals(SelectActivityActivity.class.getName(), picker.getComponent().getClassName());
            assertEquals(Visit.attendanceId, picker.getLongExtra(SelectActivityActivity.PARAM_ATTENDANCE_IN_ID, -1));
            SelectActivityActivity select = Robolectric.buildActivity(SelectActivityActivity.class, picker).setup().get();
            SignedIn.idle();
            assertEquals(app.getString(R.string.select_activity), String.valueOf(select.getSupportActionBar().getTitle()));

            view.findViewById(R.id.fabFinalizeActivity).performClick();
            SignedIn.confirm();
            assertEquals(app.getString(R.string.activity_finalized), ShadowToast.getTextOfLatestToast());
            while (shadowOf(app).peekNextStartedService() != null && shadowOf(app).peekNextStartedService().getComponent() == null) shadowOf(app).getNextStartedService();
            assertEquals(com.peldato.pplus2.sync.SyncServiceV2.class.getName(),
                    shadowOf(app).getNextStartedService().getComponent().getClassName());
        }
    }
}
