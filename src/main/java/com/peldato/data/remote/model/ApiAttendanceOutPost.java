package com.peldato.data.remote.model;

import com.squareup.moshi.Json;

/**
 * A time-out row as it is posted to the main API (txn_attendance_out); attendance_in_host_id is the server id of
 * its time-in.
 */
public class ApiAttendanceOutPost {

    @Json(name = "id")
    public final long id;

    @Json(name = "host_id")
    public final long hostId;

    @Json(name = "store_id")
    public final long storeId;

    @Json(name = "attendance_in_host_id")
    public final long attendanceInId;

    @Json(name = "reason")
    public final int reason;

    @Json(name = "comments")
    public final String comments;

    @Json(name = "attendance_type")
    public final long attendanceType;

    @Json(name = "location")
    public final String location;

    @Json(name = "latitude")
    public final Double latitude;

    @Json(name = "longitude")
    public final Double longitude;

    @Json(name = "is_mocked")
    public final int isMocked;

    @Json(name = "status")
    public final int status;

    @Json(name = "created_date")
    public final String createdDate;

    @Json(name = "modified_date")
    public final String modifiedDate;

    @Json(name = "is_server_time")
    public final int isServerTime;

    @Json(name = "computed_distance")
    public final double computedDistance;

    public ApiAttendanceOutPost(long id, long hostId, long storeId, long attendanceInId, int reason, String comments,
                                long attendanceType, String location, Double latitude, Double longitude, int isMocked,
                                int status, String createdDate, String modifiedDate, int isServerTime,
                                double computedDistance) {
        this.id = id;
        this.hostId = hostId;
        this.storeId = storeId;
        this.attendanceInId = attendanceInId;
        this.reason = reason;
        this.comments = comments;
        this.attendanceType = attendanceType;
        this.location = location;
        this.latitude = latitude;
        this.longitude = longitude;
        this.isMocked = isMocked;
        this.status = status;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.isServerTime = isServerTime;
        this.computedDistance = computedDistance;
    }
}
