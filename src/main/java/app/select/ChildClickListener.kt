/*
 * Handles taps on an activity row in the expandable list. In read-only mode it only triggers the
 * read-only error message. Otherwise it opens the details screen for the tapped activity with
 * request code 101, passing the activity and attendance ids, then asks the view model to validate
 * that activity's properties.
 */
package app.select

import android.content.Intent
import android.view.View
import android.widget.ExpandableListView

import com.peldato.pplus2.activities.activity.SetActivityDetailsActivity
import com.peldato.pplus2.activities.select.SelectActivityActivity

class ChildClickListener(private val activity: SelectActivityActivity) : ExpandableListView.OnChildClickListener {
    override fun onChildClick(
        parent: ExpandableListView,
        view: View?,
        groupPosition: Int,
        childPosition: Int,
        id: Long
    ): Boolean {
        // If in read-only mode, show an error message
        if (activity.viewModel.readOnly) {
            activity.viewModel.showReadOnlyErrorMessage()
            return false
        }

        // Get the selected activity
        val selectedActivity = activity.adapter.items[groupPosition].activities[childPosition]

        // Start activity details screen
        val intent = Intent(activity, SetActivityDetailsActivity::class.java)
            .putExtra("selectedActivityId", selectedActivity.activityId)
            .putExtra("selectedAttendanceInId", activity.viewModel.attendanceInId)
        activity.startActivityForResult(intent, 101)

        activity.viewModel.validateActivityProperties(selectedActivity.activityId)

        // Both paths return false, so the click is not reported as consumed.
        return false
    }
}
