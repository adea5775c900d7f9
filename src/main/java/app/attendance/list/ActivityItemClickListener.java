/*
 * Opens the detail screen for a tapped activity row, unless the fragment is finalizing. It looks
 * up the row's template, and if no contacts, remarks or pictures are flagged it shows a toast
 * instead. Otherwise it decides whether saving is allowed and passes the item id and attendance id
 * to SetActivityDetailsActivity.
 */
package app.attendance.list;

import android.content.Intent;
import android.view.View;

import com.peldato.pplus2.activities.activity.SetActivityDetailsActivity;
import com.peldato.pplus2.activities.fragment.ActivityListFragment;

import app.activity.requirement.ActivityRepository;
import app.attendance.entry.ActivityTemplate;
import app.attendance.entry.AttendanceIn;
import app.util.helpers.AppUtils;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ActivityItemClickListener implements View.OnClickListener {
    public final AttendanceActivityAdapter adapter;
    public final AttendanceIn activity;

    public ActivityItemClickListener(AttendanceActivityAdapter adapter, AttendanceIn model) {
        this.adapter = adapter;
        this.activity = model;
    }

    @Override
    public final void onClick(View view) {
        // As in the delete listener, the adapter's listener must be an ActivityListFragment, or
        // this cast throws.
        ActivityListFragment fragment = (ActivityListFragment) adapter.listener;
        if (!fragment.finalizing) {
            // A missing template counts as having no properties, so it leads to the toast.
            ActivityTemplate template = fragment.db.eventDao().findEvent(activity.getActivityId());
            // The activity has properties when any of these statuses is 1 or 2
            boolean hasProperties = template != null
                    && (template.getHasContacts() == 2 || template.getHasContacts() == 1
                    || template.getHasRemarks() == 2 || template.getHasRemarks() == 1
                    || template.getHasPictures() == 2 || template.getHasPictures() == 1);
            if (!hasProperties) {
                AppUtils.showToast(fragment.requireContext(), "Selected activity has no properties.");
            } else {
                ActivityRepository repository = fragment.activityRepository;
                long attendanceInId = fragment.attendanceId;
                // Builds one new list from the getActivityItems results followed by the
                // getFilteredActivityItems results, so the submission check sees both sets for
                // this attendance.
                List items = CollectionsKt.plus(repository.getActivityItems(attendanceInId),
                        repository.getFilteredActivityItems(attendanceInId));
                // Once every item is submitted, the screen opens with saving off. Otherwise saving
                // follows isCurrentTimeIn(). For example, with one item still unsubmitted and
                // isCurrentTimeIn() true, PARAM_CAN_SAVE is true.
                if (fragment.requirementChecker.areAllItemsSubmitted(items)) {
                    fragment.startActivity(new Intent(fragment.getContext(), SetActivityDetailsActivity.class)
                            .putExtra("selectedActivityItemId", activity.getId())
                            .putExtra("selectedAttendanceInId", fragment.attendanceId)
                            .putExtra("PARAM_CAN_SAVE", false));
                } else {
                    fragment.startActivity(new Intent(fragment.getContext(), SetActivityDetailsActivity.class)
                            .putExtra("selectedActivityItemId", activity.getId())
                            .putExtra("selectedAttendanceInId", fragment.attendanceId)
                            .putExtra("PARAM_CAN_SAVE", activity.isCurrentTimeIn()));
                }
            }
        }
    }
}
