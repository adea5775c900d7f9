package app.attendance.dao;

import app.attendance.entry.AttendanceRecord;

/**
 * Access to txn_manual_overtime; OvertimeDaoImpl is the Room implementation.
 */
public interface OvertimeDao {
    AttendanceRecord findOvertimeByDate(String date);
}
