package com.peldato.pplus2.attendance;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.attendance.data.AttendanceStateStore;
import app.attendance.data.AutoTimeOutEntryPoint;
import app.attendance.data.OvertimeValidator;
import app.attendance.model.Location;
import app.result.Outcome;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.attendance.validator.NoScheduleException;
import com.peldato.pplus2.attendance.validator.OutsideRadiusException;
import com.peldato.pplus2.attendance.validator.TimedInException;

import dagger.hilt.android.EntryPointAccessors;

import java.util.Arrays;
import java.util.Date;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the time in, time out and overtime rest on, through the app's own validators. */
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

            PplusDb db = SignedIn.as1001(app, backend);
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
