/*
 * Holds one leave request as decoded from or sent as JSON through Moshi: a date range as two
 * strings, a status code, a description and a creation date.
 */
package app.attendance.entry;

import com.squareup.moshi.Json;

public class LeaveEntry {

    @Json(name = "id")
    private long id;
    @Json(name = "date_from")
    private String dateFrom;
    @Json(name = "date_to")
    private String dateTo;
    @Json(name = "status")
    private int status;
    @Json(name = "description")
    private String description;
    @Json(name = "created_date")
    private String createdDate;

    /**
     * This is the only constructor and there are no setters, so code can set values only here;
     * dateFrom and dateTo are stored as given without being compared.
     */
    public LeaveEntry(long id, String dateFrom, String dateTo, int status, String description, String createdDate){
        this.id =id;
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
        this.status = status;
        this.description = description;
        this.createdDate = createdDate;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public String getDateTo() {
        return dateTo;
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
