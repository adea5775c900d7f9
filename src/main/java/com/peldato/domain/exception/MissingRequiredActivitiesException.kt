package com.peldato.domain.exception

import app.attendance.model.AttendanceActivity

/**
 * Required activities of an attendance that were not answered.
 */
class MissingRequiredActivitiesException(@JvmField val missingActivities: List<AttendanceActivity>) : Exception()
