package com.peldato.pplus2.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.peldato.data.cache.PplusDb;
import com.peldato.data.cache.room.model.UserMatrix;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.attendance.activity.ViewAttendanceActivity;
import com.peldato.pplus2.attendance.forms.AttendanceFormsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;


/**
 * The forms tab of a visit, for a user with the forms module: it loads the visit's forms, grouped by frequency. (They
 * come from FormTransactionDao.listFormItems, whose given SQL, HAVING MIN(a.ROWID) over a subquery, finds none on
 * this SQLite: the tab stays empty, so its validate, finalize and delete cannot be reached.)
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceFormsTabTest {

    @Test
    public void formsTabOfAVisit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            PplusDb db = Visit.timedIn(app, backend);
            db.getUserMatrixDao().insert(List.of(new UserMatrix(0, "device_forms", "Forms", 1, 1, 1)));

            Intent open = new Intent(app, ViewAttendanceActivity.class).putExtra("attendanceId", Visit.attendanceId);
            ViewAttendanceActivity view = Robolectric.buildActivity(ViewAttendanceActivity.class, open).setup().get();
            ((ViewPager) view.findViewById(R.id.vpViewDetails)).setCurrentItem(2);
            SignedIn.idle();
            AttendanceFormsFragment forms = null;
            for (Fragment page : view.getSupportFragmentManager().getFragments()) {
                if (page instanceof AttendanceFormsFragment) forms = (AttendanceFormsFragment) page;
            }
            assertNotNull("no forms tab", forms);
            assertEquals(Visit.attendanceId, forms.getAttendanceId());
            assertNotNull(forms.viewModel.getGroups().getValue());
        }
    }

    /** The finalize confirmation that a validation asked for shows once: not again when the page comes back into view. */
    @Test
    public void finalizeConfirmationIsNotShownAgainWhenThePageComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            PplusDb db = Visit.timedIn(app, backend);
            db.getUserMatrixDao().insert(List.of(new UserMatrix(0, "device_forms", "Forms", 1, 1, 1)));
            Intent open = new Intent(app, ViewAttendanceActivity.class).putExtra("attendanceId", Visit.attendanceId);
            ViewAttendanceActivity view = Robolectric.buildActivity(ViewAttendanceActivity.class, open).setup().get();
            ViewPager pager = view.findViewById(R.id.vpViewDetails);
            int formsPage = pager.getAdapter().getCount() - 1;
            pager.setCurrentItem(formsPage);
            SignedIn.idle();
            int before = ShadowDialog.getShownDialogs().size();
            view.findViewById(R.id.fabFinalize).performClick();
            SignedIn.idle();
            int shown = ShadowDialog.getShownDialogs().size();
            assertEquals(before + 1, shown);
            ShadowDialog.getLatestDialog().dismiss();
            pager.setCurrentItem(0);
            SignedIn.idle();
            pager.setCurrentItem(formsPage);
            SignedIn.idle();
            assertEquals(shown, ShadowDialog.getShownDialogs().size());
        }
    }
}
