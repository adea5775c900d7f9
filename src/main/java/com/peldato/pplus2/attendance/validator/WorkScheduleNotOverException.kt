package com.peldato.pplus2.attendance.validator

import android.content.Context
import com.peldato.pplus2.R

class WorkScheduleNotOverException(context: Context) : AttendanceException(context.getString(R.string.work_schedule_not_over))
