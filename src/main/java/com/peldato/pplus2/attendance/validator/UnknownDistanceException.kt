package com.peldato.pplus2.attendance.validator

import android.content.Context
import com.peldato.pplus2.R

class UnknownDistanceException(context: Context) : AttendanceException(context.getString(R.string.distance_from_store_unknown))
