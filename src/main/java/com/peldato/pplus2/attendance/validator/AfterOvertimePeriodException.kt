package com.peldato.pplus2.attendance.validator

import android.content.Context
import com.peldato.pplus2.R

class AfterOvertimePeriodException(context: Context) : AttendanceException(context.getString(R.string.overtime_period_over))
