package com.peldato.pplus2.attendance.validator

import android.content.Context
import com.peldato.pplus2.R

class TimeInAfterScheduleException(context: Context) : AttendanceException(context.getString(R.string.time_in_after_schedule_not_allowed))
