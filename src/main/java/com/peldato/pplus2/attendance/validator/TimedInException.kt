package com.peldato.pplus2.attendance.validator

import android.content.Context
import com.peldato.pplus2.R

class TimedInException(context: Context) : AttendanceException(context.getString(R.string.timed_in_already))
