package com.peldato.data.remote.model;

import com.squareup.moshi.Json;

/**
 * An itinerary row (txn_itinerary) as the main API takes it in an upload and serves it in a fetch.
 */
public class ApiItinerary {

    @Json(name = "id")
    public final long id;

    @Json(name = "host_id")
    public final long hostId;

    @Json(name = "store_id")
    public final long storeId;

    @Json(name = "agenda")
    public final String agenda;

    @Json(name = "start_date")
    public final String startDate;

    @Json(name = "remarks")
    public final String remarks;

    @Json(name = "cancel_remarks")
    public final String cancelRemarks;

    @Json(name = "status")
    public final int status;

    @Json(name = "created_date")
    public final String createdDate;

    @Json(name = "modified_date")
    public final String modifiedDate;

    public ApiItinerary(long id, long hostId, long storeId, String agenda, String startDate, String remarks,
                        String cancelRemarks, int status, String createdDate, String modifiedDate) {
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
    }
}
