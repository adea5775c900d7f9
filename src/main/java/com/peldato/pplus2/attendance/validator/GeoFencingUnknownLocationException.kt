package com.peldato.pplus2.attendance.validator

import android.content.Context
import com.peldato.pplus2.R

class GeoFencingUnknownLocationException(context: Context) : AttendanceException(context.getString(R.string.no_location_acquired_time_in))
