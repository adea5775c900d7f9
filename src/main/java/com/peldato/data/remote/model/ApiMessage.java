package com.peldato.data.remote.model;

import com.squareup.moshi.Json;

/**
 * A message row (txn_message) as the main API takes it in an upload and serves it in a fetch.
 */
public class ApiMessage {

    @Json(name = "id")
    public final long id;

    @Json(name = "host_id")
    public final long hostId;

    @Json(name = "to_id")
    public final long toId;

    @Json(name = "from_id")
    public final long fromId;

    @Json(name = "thread_id")
    public final String threadId;

    @Json(name = "message")
    public final String message;

    @Json(name = "status")
    public final int status;

    @Json(name = "is_read")
    public final int isRead;

    @Json(name = "read_date")
    public final String readDate;

    @Json(name = "created_date")
    public final String createdDate;

    public ApiMessage(long id, long hostId, long toId, long fromId, String threadId, String message, int status,
                      int isRead, String readDate, String createdDate) {
        this.id = id;
        this.hostId = hostId;
        this.toId = toId;
        this.fromId = fromId;
        this.threadId = threadId;
        this.message = message;
        this.status = status;
        this.isRead = isRead;
        this.readDate = readDate;
        this.createdDate = createdDate;
    }
}
