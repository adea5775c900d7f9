package app.timekeeping.model

import app.attendance.model.AttendanceActivity

/**
 * One frequency's activities as a group of the activity picker: the frequency's name as the title
 * and its activities as the children. The activities are replaced when the list is filtered.
 */
class ActivityGroup(
    val title: String,
    var activities: List<AttendanceActivity>
)
