package com.peldato.pplus2.attendance.validator

import android.content.Context
import com.peldato.pplus2.R

class UnfinalizedFormsException(context: Context) : AttendanceException(context.getString(R.string.please_finalize_forms_before_time_out))
