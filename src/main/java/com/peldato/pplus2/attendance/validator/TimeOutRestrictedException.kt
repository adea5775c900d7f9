package com.peldato.pplus2.attendance.validator

import android.content.Context
import com.peldato.pplus2.R

class TimeOutRestrictedException(context: Context) : AttendanceException(context.getString(R.string.time_out_restricted))
