package app.timekeeping.model;

/**
 * One work-hour reminder MainActivity schedules: when it rings (epoch milliseconds, -1 when the time
 * could not be built) and which reminder it is (1 to 4, also the alarm's request code).
 */
public class AlarmEntry {
    private final long timeMillis;
    private final int type;

    public AlarmEntry(long timeMillis, int type) {
        this.timeMillis = timeMillis;
        this.type = type;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public int getType() {
        return type;
    }
}
