package com.peldato.pplus2.attendance.validator

import android.content.Context
import com.peldato.pplus2.R

class TimeInNotAllowedException(context: Context) : AttendanceException(context.getString(R.string.time_in_not_allowed))
