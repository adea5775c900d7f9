package com.peldato.pplus2.attendance.validator

import android.content.Context
import com.peldato.pplus2.R

class MissingActivitiesException(context: Context) : AttendanceException(context.getString(R.string.please_add_activities_before_time_out))
