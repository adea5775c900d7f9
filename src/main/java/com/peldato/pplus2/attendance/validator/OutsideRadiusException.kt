package com.peldato.pplus2.attendance.validator

import android.content.Context
import com.peldato.pplus2.R

/**
 * The user stands [actualDistance] metres from the store, farther than the allowed [radiusLimit].
 */
class OutsideRadiusException(context: Context, val actualDistance: Double, val radiusLimit: Int) :
    AttendanceException(context.getString(R.string.outside_store_radius_time_in, actualDistance, radiusLimit))
