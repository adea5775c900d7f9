/*
 * Read-only view of a user's current day off as decoded from JSON: it has only getters and the
 * implicit no-arg constructor, so Moshi sets its fields directly.
 */
package app.attendance.entry;

import com.squareup.moshi.Json;

public class DayoffInfo {

    @Json(name = "id")
    private long id;
    @Json(name = "userId")
    private long userId;
    @Json(name = "modified_date")
    private String modifiedDate;
    @Json(name = "current_dayoff")
    private String currentDayoff;

    public String getCurrentDayoff() {
        return currentDayoff;
    }

    public long getId() {
        return id;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public long getUserId() {
        return userId;
    }
}
