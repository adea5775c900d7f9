package com.peldato.pplus2.attendance.validator

import android.content.Context
import com.peldato.pplus2.R

class DayOffTimeInException(context: Context) : AttendanceException(context.getString(R.string.cannot_time_in_day_off))
