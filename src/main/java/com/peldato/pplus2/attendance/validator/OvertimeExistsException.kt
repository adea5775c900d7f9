package com.peldato.pplus2.attendance.validator

import android.content.Context
import com.peldato.pplus2.R

class OvertimeExistsException(context: Context) : AttendanceException(context.getString(R.string.overtime_already_logged))
