package com.peldato.pplus2.attendance.validator

import android.content.Context
import com.peldato.pplus2.R

class IncompleteWorkHoursException(context: Context) : AttendanceException(context.getString(R.string.work_hours_incomplete))
