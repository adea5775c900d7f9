/*
 * Models a user's work schedule: a start time and work hours as strings, a regular flag, a status,
 * the date it takes effect, and modification details. It has getters only and no field-taking
 * constructor, so its values come from Moshi writing the fields from the snake_case JSON keys.
 */
package app.attendance.entry;

import com.squareup.moshi.Json;

public class WorkSchedule {
    @Json(name = "id")
    private long id;

    @Json(name = "start_time")
    private String startTime;

    @Json(name = "work_hours")
    private String workHours;

    @Json(name = "status")
    private int status;

    @Json(name = "is_regular")
    private int isRegular;

    /**
     * effectivityDate is a plain string, and nothing here parses or compares it.
     */
    @Json(name = "effectivity_date")
    private String effectivityDate;

    @Json(name = "user_id")
    private long userId;

    @Json(name = "modified_by")
    private String modifiedBy;

    @Json(name = "created_date")
    private String createdDate;

    @Json(name = "modified_date")
    private String modifiedDate;

    public String getCreatedDate() {
        return createdDate;
    }

    public String getEffectivityDate() {
        return effectivityDate;
    }

    public long getId() {
        return id;
    }

    public int getIsRegular() {
        return isRegular;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public long getUserId() {
        return userId;
    }

    public String getWorkHours() {
        return workHours;
    }
}
