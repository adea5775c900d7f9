package com.peldato.pplus2.attendance.details;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.peldato.data.cache.PplusDb;

import java.util.List;

import app.attendance.entry.AttendanceInRecord;
import app.attendance.entry.AttendanceRecord;
import app.attendance.entry.AttendanceSession;

/**
 * State shared by the pages of ViewAttendanceActivity (details, breaks, activities, forms): the
 * attendance shown, its time-in and time-out records and its breaks. ViewAttendanceActivity points
 * it at an attendance on every resume; the pages read it from the activity's provider.
 */
public class AttendanceDetailsViewModel extends ViewModel {

    public final PplusDb db;

    /** -1 until ViewAttendanceActivity sets the attendance shown. */
    public long attendanceId = -1L;

    /** The time-in record of the attendance. */
    public AttendanceRecord attendanceIn;

    /** The time-out record, null while the attendance is open. */
    public AttendanceInRecord attendanceOut;

    /** The breaks of the attendance, oldest first; Room refreshes it when txn_break changes. */
    public LiveData<List<AttendanceSession>> breaks = new MutableLiveData<>();

    public AttendanceDetailsViewModel(PplusDb db) {
        this.db = db;
    }
}
