package app.attendance.entry;

import com.squareup.moshi.Json;

/**
 * A row of txn_message: one message of a thread between the user and a recipient. new_entry is 1
 * until the message has been sent.
 */
public class Message2 {
    @Json(name = "id")
    private long id;
    @Json(name = "host_id")
    private long hostId;
    @Json(name = "to_id")
    private long toId;
    @Json(name = "from_id")
    private long fromId;
    @Json(name = "thread_id")
    private String threadId;
    @Json(name = "message")
    private String message;
    @Json(name = "status")
    private int status;
    @Json(name = "is_read")
    private int isRead;
    @Json(name = "read_date")
    private String readDate;
    @Json(name = "created_date")
    private String createdDate;
    @Json(name = "new_entry")
    private int newEntry;

    public Message2(long id, long hostId, long toId, long fromId, String threadId, String message, int status, int isRead, String readDate, String createdDate, int newEntry) {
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
        this.newEntry = newEntry;
    }

    public long getId() {
        return id;
    }

    public long getHostId() {
        return hostId;
    }

    public long getToId() {
        return toId;
    }

    public long getFromId() {
        return fromId;
    }

    public String getThreadId() {
        return threadId;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getReadDate() {
        return readDate;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public int getNewEntry() {
        return newEntry;
    }
}
