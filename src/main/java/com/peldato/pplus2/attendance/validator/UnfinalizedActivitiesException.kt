package com.peldato.pplus2.attendance.validator

import android.content.Context
import com.peldato.pplus2.R

class UnfinalizedActivitiesException(context: Context) : AttendanceException(context.getString(R.string.please_finalize_activities_before_time_out))
