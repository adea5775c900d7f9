/*
 * Declares the checks a requirement checker offers: whether required activities are met, whether a
 * template is empty, and whether attendance items are submitted.
 */
package app.activity.requirement

import app.attendance.entry.ActivityTemplate
import app.attendance.entry.AttendanceIn
import app.timekeeping.model.ActivitySummary

interface RequirementChecker {
    fun isRequirementMet(
        requiredActivities: List<ActivitySummary>,
        activityItems: List<AttendanceIn>
    ): Boolean

    fun isActivityEmpty(activity: ActivityTemplate?): Boolean
    fun areAllItemsSubmitted(activityItems: List<AttendanceIn>): Boolean
    fun hasSubmittedItems(attendanceInId: Long): Boolean

}
