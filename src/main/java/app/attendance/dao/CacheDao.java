/*
 * Declares, as abstract methods, the data-access operations on attendance records, in-records,
 * files and sessions that a subclass must supply. The single concrete method, getAttendance, adds
 * nothing of its own and forwards to getRecordById, so both give the same answer for the same id.
 */
package app.attendance.dao;

import app.attendance.entry.AttendanceFile;
import app.attendance.entry.AttendanceInRecord;
import app.attendance.entry.AttendanceRecord;
import app.attendance.entry.AttendanceSession;

import java.util.List;

public abstract class CacheDao {
    public abstract List<AttendanceRecord> getAllRecords();
    public abstract List<AttendanceInRecord> getAllThreads();
    public abstract void saveRecords(List<AttendanceRecord> list);
    public abstract void saveRecordRange(AttendanceFile attendanceFile);
    public abstract void saveShifts(List<AttendanceSession> list);

    public abstract int getCount();
    public abstract AttendanceRecord getRecordByCreatedDate(String createdDate);
    public abstract long getNormalizedId(long recordId);

    public abstract AttendanceFile findRecordByRange(long floor, long end);
    public abstract long insertThread(AttendanceInRecord thread);
    public abstract long insertRecord(AttendanceRecord record);
    public abstract int getStatusOf(long recordId);
    public abstract AttendanceRecord getCurrentRecord();
    /**
     * Returns app.timekeeping.model.AttendanceRecord, a different type from the
     * app.attendance.entry.AttendanceRecord imported above, hence the full name.
     */
    public abstract app.timekeeping.model.AttendanceRecord openSession(
            String action, long id, boolean hasBatteryWarning);
    public abstract AttendanceInRecord getTimeOutById(long id);
    public abstract AttendanceInRecord getTimeOutForAttendance(long attendanceInId);

    public abstract boolean isRecordPresent(long recordId);
    /**
     * Takes a boxed Long, so unlike getNormalizedId it can be handed null.
     */
    public abstract long normalizeId(Long id);

    public abstract String formatRange(int start, int end);
    public abstract String getLabel(long recordId, int col);
    public abstract int findCodeIndex(String target, int codeIndex);
    public abstract List<String> getNamesForType(int typeId);
    public abstract AttendanceSession getLatestBreak(long attendanceId);
    public abstract AttendanceRecord getRecordForId(long recordId);
    public abstract AttendanceRecord getRecordById(long recordId);

    /** The txn_attendance_in row with this local id (as getRecordById reads it), or null. */
    public AttendanceRecord getAttendance(long attendanceInId) {
        // Any change in how a subclass implements getRecordById changes this method's result too.
        return getRecordById(attendanceInId);
    }
}
