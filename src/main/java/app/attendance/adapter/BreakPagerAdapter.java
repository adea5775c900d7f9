/*
 * Builds the fixed page list for an attendance pager. The details page and the break list are
 * always added. An activity list follows when the ACTIVITY_MODULE setting equals 1, and a forms
 * page when the user has view permission for device_forms. All pages are created once in the
 * constructor, so later setting changes do not alter them, and the page order follows the order of
 * the add calls.
 */
package app.attendance.adapter;

import androidx.fragment.app.Fragment;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.activities.fragment.ActivityListFragment;
import com.peldato.pplus2.attendance.details.BreakListFragment;
import com.peldato.pplus2.attendance.forms.AttendanceFormsFragment;
import com.peldato.pplus2.attendance.fragment.AttendanceDetailsFragment;

import app.attendance.dao.UserMatrixDaoImpl;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BreakPagerAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;

    public BreakPagerAdapter(FragmentManager fragmentManager, PplusDb database) {
        // Behavior 1 is FragmentPagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the
        // visible page reaches RESUMED.
        super(fragmentManager, 1);

        fragments = new ArrayList<>();
        fragments.add(new AttendanceDetailsFragment());

        fragments.add(new BreakListFragment());

        // A missing setting defaults to 0, which leaves the activity page out.
        final int activitiesEnabled = database.settingsDao().getIntSetting("ACTIVITY_MODULE", 0);
        if (activitiesEnabled == 1) {
            fragments.add(new ActivityListFragment());
        }

        // The cast requires userMatrixDao() to return a UserMatrixDaoImpl, otherwise a
        // ClassCastException is thrown here.
        final boolean hasFormsPermission = ((UserMatrixDaoImpl) database.userMatrixDao()).hasViewPermission("device_forms");
        if (hasFormsPermission) {
            fragments.add(new AttendanceFormsFragment());
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
