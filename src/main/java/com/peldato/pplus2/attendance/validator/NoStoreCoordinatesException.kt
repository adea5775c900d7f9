package com.peldato.pplus2.attendance.validator

import android.content.Context
import com.peldato.pplus2.R

class NoStoreCoordinatesException(context: Context) : AttendanceException(context.getString(R.string.store_has_no_coordinates))
