package app.attendance.entry;

import com.squareup.moshi.Json;

/**
 * A row of txn_itinerary: a planned store visit on a start date, with agenda and remarks. status 1
 * is planned (2 once visited); cancel_remarks is set when it is cancelled; new_entry is 1 until the
 * row has been sent.
 */
public class Itinerary {
    @Json(name = "id")
    private long id;
    @Json(name = "host_id")
    private long hostId;
    @Json(name = "store_id")
    private long storeId;
    @Json(name = "agenda")
    private String agenda;
    @Json(name = "start_date")
    private String startDate;
    @Json(name = "remarks")
    private String remarks;
    @Json(name = "cancel_remarks")
    private String cancelRemarks;
    @Json(name = "status")
    private int status;
    @Json(name = "created_date")
    private String createdDate;
    @Json(name = "modified_date")
    private String modifiedDate;
    @Json(name = "new_entry")
    private int newEntry;

    public Itinerary(long id, long hostId, long storeId, String agenda, String startDate, String remarks, String cancelRemarks, int status, String createdDate, String modifiedDate, int newEntry) {
        this.id = id;
        this.hostId = hostId;
        this.storeId = storeId;
        this.agenda = agenda;
        this.startDate = startDate;
        this.remarks = remarks;
        this.cancelRemarks = cancelRemarks;
        this.status = status;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.newEntry = newEntry;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getHostId() {
        return hostId;
    }

    public long getStoreId() {
        return storeId;
    }

    public String getAgenda() {
        return agenda;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getCancelRemarks() {
        return cancelRemarks;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public int getNewEntry() {
        return newEntry;
    }

    public void setNewEntry(int newEntry) {
        this.newEntry = newEntry;
    }
}
