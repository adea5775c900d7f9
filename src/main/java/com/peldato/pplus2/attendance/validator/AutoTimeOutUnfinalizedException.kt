package com.peldato.pplus2.attendance.validator

import android.content.Context
import com.peldato.pplus2.R

/**
 * The auto time-out is due while activities or forms are still unfinalized.
 */
class AutoTimeOutUnfinalizedException(context: Context) :
    AttendanceException(context.getString(R.string.auto_time_out_unfinalized)) {
    val unfinalizedMessage: String? get() = message
}
