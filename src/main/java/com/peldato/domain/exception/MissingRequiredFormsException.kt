package com.peldato.domain.exception

import app.attendance.model.AttendanceForm

/**
 * Required forms of an attendance that were not filled in and saved.
 */
class MissingRequiredFormsException(val forms: List<AttendanceForm>) : Exception()
