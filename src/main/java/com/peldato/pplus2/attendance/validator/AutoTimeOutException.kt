package com.peldato.pplus2.attendance.validator

import android.content.Context
import com.peldato.pplus2.R

class AutoTimeOutException(context: Context) : AttendanceException(context.getString(R.string.you_have_been_automatically_timed_out))
