/*
 * One attendance entry: a time-in id and an optional time-out id with their time strings, a store
 * id, break text, a timeout status, an overtime flag and a list of break sessions. DIFF_CALLBACK
 * lets list adapters match entries by time-in id and redraw a row only when a compared field
 * changes.
 */
package app.timekeeping.model;

import androidx.recyclerview.widget.DiffUtil;

import app.attendance.entry.AttendanceSession;

import java.util.List;
import java.util.Objects;

public class AttendanceRecord {
    /**
     * The callback is raw and casts each argument, so it must only see AttendanceRecord items or
     * it throws ClassCastException.
     */
    public static final DiffUtil.ItemCallback<AttendanceRecord> DIFF_CALLBACK = new DiffUtil.ItemCallback() {
        // Same item: compared by time-in id
        @Override
        public boolean areItemsTheSame(Object oldObject, Object newObject) {
            AttendanceRecord oldItem = (AttendanceRecord) oldObject;
            AttendanceRecord newItem = (AttendanceRecord) newObject;
            // The ids are primitive longs, so == compares their values.
            return oldItem.getInId() == newItem.getInId();
        }

        // Same contents: compared field by field
        @Override
        public boolean areContentsTheSame(Object oldObject, Object newObject) {
            AttendanceRecord oldItem = (AttendanceRecord) oldObject;
            AttendanceRecord newItem = (AttendanceRecord) newObject;
            // attendanceBreaks is not compared, so a change only in that list is not a content
            // change. Objects.equals treats two null out ids as equal.
            return Objects.equals(oldItem.getInId(), newItem.getInId()) &&
                   Objects.equals(oldItem.getOutId(), newItem.getOutId()) &&
                   Objects.equals(oldItem.getTimeIn(), newItem.getTimeIn()) &&
                   Objects.equals(oldItem.getTimeOut(), newItem.getTimeOut()) &&
                   Objects.equals(oldItem.getStoreId(), newItem.getStoreId()) &&
                   Objects.equals(oldItem.getBreaks(), newItem.getBreaks()) &&
                   Objects.equals(oldItem.getTimeoutStatus(), newItem.getTimeoutStatus()) &&
                   Objects.equals(oldItem.getIsOvertime(), newItem.getIsOvertime());
        }
    };

    private long inId;
    /**
     * Boxed so that it can be null, unlike inId.
     */
    private Long outId;
    private String timeIn;
    private String timeOut;
    private long storeId;
    private String breaks;
    private int timeoutStatus;
    /**
     * Stays 0 for an object built with the no-argument constructor until setIsOvertime is called.
     */
    private int isOvertime = 0;
    /**
     * There is no getter or setter here; only the nine-argument constructor assigns it.
     */
    private List<AttendanceSession> attendanceBreaks;

    /**
     * Leaves every field at its default until the setters fill it.
     */
    public AttendanceRecord(){

    }

    public AttendanceRecord(long inId, Long outId, String timeIn, String timeOut, long storeId, String breaks, int timeoutStatus, int isOvertime, List<AttendanceSession> attendanceBreaks) {
        this.inId = inId;
        this.outId = outId;
        this.timeIn = timeIn;
        this.timeOut = timeOut;
        this.storeId = storeId;
        this.breaks = breaks;
        this.timeoutStatus = timeoutStatus;
        this.isOvertime = isOvertime;
        this.attendanceBreaks = attendanceBreaks;
    }

    public String getBreaks() {
        return breaks;
    }

    public long getInId() {
        return inId;
    }

    public int getIsOvertime() {
        return isOvertime;
    }

    public Long getOutId() {
        return outId;
    }

    public long getStoreId() {
        return storeId;
    }

    public String getTimeIn() {
        return timeIn;
    }

    public String getTimeOut() {
        return timeOut;
    }

    public int getTimeoutStatus() {
        return timeoutStatus;
    }

    public void setBreaks(String breaks) {
        this.breaks = breaks;
    }

    public void setInId(long inId) {
        this.inId = inId;
    }

    public void setIsOvertime(int isOvertime) {
        this.isOvertime = isOvertime;
    }

    public void setOutId(Long outId) {
        this.outId = outId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public void setTimeIn(String timeIn) {
        this.timeIn = timeIn;
    }

    public void setTimeOut(String timeOut) {
        this.timeOut = timeOut;
    }

    public void setTimeoutStatus(int timeoutStatus) {
        this.timeoutStatus = timeoutStatus;
    }
}
