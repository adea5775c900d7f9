/*
 * Lookup entry decoded by Moshi from snake_case keys, matching ReferenceCode plus an int type and
 * a creation date. Only createdDate has a setter; the other fields get their values from decoding.
 */
package app.attendance.entry;

import com.squareup.moshi.Json;

public class ReferenceItem {
    @Json(name = "id")
    private long id;

    @Json(name = "code")
    private String code;

    @Json(name = "description")
    private String description;

    /**
     * type is an int, so an absent key leaves it at 0.
     */
    @Json(name = "type")
    private int type;

    @Json(name = "status")
    private int status;
    @Json(name = "created_date")
    private String createdDate;

    public String getCode() {
        return code;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
