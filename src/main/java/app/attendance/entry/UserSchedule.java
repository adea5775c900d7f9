/*
 * Models one user's schedule entry for a single date, decoded by Moshi from snake_case keys. It
 * holds an int regular flag, a status and the current day off as a string. Every field has a
 * getter and a setter with no checks, so callers can build or edit entries directly.
 */
package app.attendance.entry;

import com.squareup.moshi.Json;

public class UserSchedule {
    @Json(name = "id")
    private long id;
    @Json(name = "user_id")
    private long userId;

    @Json(name = "date")
    private String date;

    /**
     * isRegular is an int flag, so Moshi decodes it from a JSON number, not a boolean.
     */
    @Json(name = "is_regular")
    private int isRegular;

    @Json(name = "status")
    private int status;

    @Json(name = "current_dayoff")
    private String currentDayoff;

    public String getCurrentDayoff() {
        return currentDayoff;
    }

    public String getDate() {
        return date;
    }

    public long getId() {
        return id;
    }

    public int getIsRegular() {
        return isRegular;
    }

    public int getStatus() {
        return status;
    }

    public long getUserId() {
        return userId;
    }

    public void setCurrentDayoff(String currentDayoff) {
        this.currentDayoff = currentDayoff;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsRegular(int isRegular) {
        this.isRegular = isRegular;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
