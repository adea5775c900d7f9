package com.peldato.domain.exception

import app.attendance.model.AttendanceForm

/**
 * Forms of an attendance that are still drafts.
 */
class HasDraftFormException(val forms: List<AttendanceForm>) : Exception()
