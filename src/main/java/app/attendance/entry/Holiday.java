package app.attendance.entry;

import com.squareup.moshi.Json;

/**
 * A holiday of the user (app_holiday): the date the timesheet and schedule show as a holiday.
 */
public class Holiday {

    @Json(name = "id")
    private long id;
    @Json(name = "date")
    private String date;
    @Json(name = "userId")
    private long userId;
    @Json(name = "modified_date")
    private String modifiedDate;

    public long getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public long getUserId() {
        return userId;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }
}
