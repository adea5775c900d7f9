package app.timekeeping.model;

/**
 * One unsent check-in row of the dashboard (DashboardDaoImpl.observeTasks): the check-in, its
 * check-out time if any, and the store it was made at.
 */
public class AttendanceEntry {
    private final long id;
    private final String date;
    private final String timeOut;
    private final boolean isOvertime;
    private final long storeId;
    private final String name;

    public AttendanceEntry(long id, String date, String timeOut, boolean isOvertime, long storeId, String name) {
        this.id = id;
        this.date = date;
        this.timeOut = timeOut;
        this.isOvertime = isOvertime;
        this.storeId = storeId;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public long id() {
        return id;
    }

    /** Check-in time. */
    public String getDate() {
        return date;
    }

    /** Check-in time, the key entries are sorted by. */
    public String getLabel() {
        return date;
    }

    public String getTimeOut() {
        return timeOut;
    }

    public boolean isOvertime() {
        return isOvertime;
    }

    public long getStoreId() {
        return storeId;
    }

    /** Store name. */
    public String getName() {
        return name;
    }
}
