/*
 * Read-only lookup entry holding an id, a code, a description and a status. It has no setters, so
 * its fields are filled by Moshi writing them directly from the JSON keys.
 */
package app.attendance.entry;

import com.squareup.moshi.Json;

public class ReferenceCode {
    @Json(name = "id")
    private long id;
    @Json(name = "code")
    private String code;
    @Json(name = "description")
    private String description;
    @Json(name = "status")
    private int status;

    public String getCode() {
        return code;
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
}
