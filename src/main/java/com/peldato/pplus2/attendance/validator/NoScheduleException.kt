package com.peldato.pplus2.attendance.validator

import android.content.Context
import com.peldato.pplus2.R

class NoScheduleException(context: Context) : AttendanceException(context.getString(R.string.you_have_no_scheule_yet_contact_supervisor))
