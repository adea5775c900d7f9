/*
 * Handles a tap on the add activity button: if every item of the current attendance is already
 * submitted, it shows a short toast; otherwise it opens the activity picker for that attendance.
 */
package app.attendance.finalize;

import android.view.View;

import com.peldato.pplus2.R;
import com.peldato.pplus2.activities.fragment.ActivityListFragment;
import com.peldato.pplus2.activities.select.SelectActivityActivity;

import app.attendance.entry.AttendanceIn;

import java.util.List;
import app.util.helpers.AppUtils;

public final class AddActivityClickListener implements View.OnClickListener {

  public final ActivityListFragment fragment;

  @Override
  public final void onClick(View view) {
    ActivityListFragment fragment = this.fragment;
    List<AttendanceIn> list = fragment.activityRepository.getActivityItems(fragment.attendanceId);
    if(fragment.requirementChecker.areAllItemsSubmitted(list)) {
      AppUtils.showShortToast(fragment.requireActivity(), R.string.activities_already_finalized);
    } else {
      fragment.startActivity(SelectActivityActivity.Companion.createIntent(fragment.contextWrapper,
              fragment.attendanceId, null, false));
    }

    // Disabled in both branches, including when only the toast was shown.
    fragment.addActivityButton.setEnabled(false);
  }


  public AddActivityClickListener(ActivityListFragment fragment) {
    this.fragment = fragment;
  }

}
