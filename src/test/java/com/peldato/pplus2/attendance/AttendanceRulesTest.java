package com.peldato.pplus2.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import app.attendance.data.AttendanceStateStore;
import app.attendance.data.AutoTimeOutEntryPoint;
import app.attendance.data.OvertimeValidator;
import app.attendance.model.Location;
import app.result.Outcome;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.attendance.activity.AttendanceLogActivity;
import com.peldato.pplus2.attendance.validator.NoScheduleException;
import com.peldato.pplus2.attendance.validator.OutsideRadiusException;
import com.peldato.pplus2.attendance.validator.TimedInException;

import dagger.hilt.android.EntryPointAccessors;

import java.util.Arrays;
import java.util.Date;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the time in, time out and overtime rest on, through the app's own validators and the time-in screen. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceRulesTest {

    @Test
    public void validatorRules() throws Exception {
        SignedIn.newDevice();
        Application app = RuntimeEnvironment.getApplication();
        AutoTimeOutEntryPoint component = EntryPointAccessors.fromApplication(app, AutoTimeOutEntryPoint.class);
        AttendanceStateStore validator = component.getStateStore();
        try (Backend backend = Backend.start()) {
            // Before the first sync there is no work schedule: no time in.
            assertTrue(validator.findByDate(null, null).getError() instanceof NoScheduleException);

            // The back office turns geofencing on (its radius is 200 m); the sync brings it to the time-in screen, which
            // refuses a time-in 2.3 km from store 501 with its own message.
            backend.post("sync/insert/app_settings", "[{\"code\":\"GEOFENCING\",\"default_value\":\"Y\",\"type\":\"string\",\"status\":1}]");
            PplusDb db = SignedIn.as1001(app, backend);
            SignedIn.atStore(app, 14.6744, 121.032);
            AttendanceLogActivity log = Robolectric.buildActivity(AttendanceLogActivity.class).setup().get();
            SignedIn.atStore(app, 14.6744, 121.032);
            SignedIn.idle();
            log.findViewById(R.id.bLogAttendance).performClick();
            shadowOf(log).receiveResult(shadowOf(log).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("store", 501L));
            SignedIn.idle();
            assertEquals("Please time in within 200 m of the store", ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());
            assertTrue(validator.findByDate(501L, null).getSuccess());

            // Geofencing on with a 200 m radius: 5 km away from store 501 is refused, at the store is not.
            db.settingDao().saveSettings(Arrays.asList(SignedIn.setting(4, "GEOFENCING", "Y"), SignedIn.setting(5, "GEOFENCING_RADIUS", "200"),
                    SignedIn.setting(13, "OVERTIME_PERIOD", "24")));
            Outcome outside = validator.findByDate(501L, new Location(14.61, 121.032, null, new Date(), false));
            assertTrue(outside.getError() instanceof OutsideRadiusException);
            assertTrue(validator.findByDate(501L, new Location(14.6537, 121.032, null, new Date(), false)).getSuccess());

            // Timed in at 501: overtime is refused while the attendance is open (the schedule ended at midnight).
            SignedIn.scheduleOver(db);
            SignedIn.timedInAt501(app, db);
            String today = component.getTimeProvider().getCurrentTime().formatLocal("yyyy-MM-dd");
            OvertimeValidator overtime = new OvertimeValidator(app, db, component.getTimeProvider(), validator);
            assertTrue(overtime.checkClockOutEligibility(today).getError() instanceof TimedInException);
        }
    }
}
