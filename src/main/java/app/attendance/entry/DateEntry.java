/*
 * Pairs a date string with an id that stays 0, since nothing here sets it.
 */
package app.attendance.entry;

public class DateEntry {
    private long id = 0;
    private String date;

    public String getDate() {
        return date;
    }

    public long getId() {
        return id;
    }

    public DateEntry() {
    }

    public DateEntry(String date) {
        this.date = date;
    }
}
