/*
 * Describes one stored file tied to an attendance entry, decoded from JSON through Moshi's @Json
 * names, plus a newEntry marker without a @Json name. Two notions of sameness exist side by side.
 * equals and hashCode use the ids, filename and s3Key, while DIFF_CALLBACK matches items by id
 * alone and compares contents by s3Key, filename, status and id.
 */
package app.attendance.entry;

import androidx.recyclerview.widget.DiffUtil;
import com.squareup.moshi.Json;

public class AttendanceFile {
    /**
     * Starts at 0, and the long constructor does not set it, so files built that way keep id 0
     * until setId is called.
     */
    @Json(name = "id")
    private long id = 0;
    @Json(name = "host_id")
    private long hostId;
    @Json(name = "table_id")
    private long tableId;
    @Json(name = "entry_id")
    private long entryId;
    @Json(name = "code")
    private String code;
    @Json(name = "attendance_id")
    private long attendanceId;
    @Json(name = "s3_key")
    private String s3Key;
    @Json(name = "filename")
    private String filename;
    @Json(name = "type")
    private int type;
    @Json(name = "status")
    private int status;
    @Json(name = "created_date")
    private String createdDate;
    @Json(name = "modified_date")
    private String modifiedDate;

    private int newEntry;

    public AttendanceFile() {
    }

    public long getAttendanceId() {
        return attendanceId;
    }

    public String getCode() {
        return code;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public long getEntryId() {
        return entryId;
    }

    public String getFilename() {
        return filename;
    }

    /**
     * Compares the five id fields plus filename and s3Key. code, type, status, dates and newEntry
     * are ignored, so two files that differ only in status are equal. The receiver's filename and
     * s3Key must be non-null because their equals is called directly.
     */
    @Override
    public boolean equals(Object obj) {
        boolean equal = false;
        if (obj instanceof AttendanceFile) {
            AttendanceFile file = (AttendanceFile) obj;
            equal = (this.id == file.id &&
                    this.hostId == file.hostId &&
                    this.tableId == file.tableId &&
                    this.entryId == file.entryId &&
                    this.attendanceId == file.attendanceId &&
                    this.filename.equals(file.filename) &&
                    this.s3Key.equals(file.s3Key));
        }
        return equal;
    }

    /**
     * Folds each long into an int the way Long.hashCode does, by XORing its high and low halves,
     * then chains with multiply-by-31. For example, id 4294967298 (2^32 + 2) folds to 1 ^ 2 = 3.
     * It covers exactly the fields equals uses, so equal files hash alike, and a null string adds
     * 0.
     */
    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (int) (hostId ^ (hostId >>> 32));
        result = 31 * result + (int) (tableId ^ (tableId >>> 32));
        result = 31 * result + (int) (entryId ^ (entryId >>> 32));
        result = 31 * result + (int) (attendanceId ^ (attendanceId >>> 32));
        result = 31 * result + (filename != null ? filename.hashCode() : 0);
        result = 31 * result + (s3Key != null ? s3Key.hashCode() : 0);
        return result;
    }

    public long getHostId() {
        return hostId;
    }

    public long getId() {
        return id;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public int getNewEntry() {
        return newEntry;
    }

    public String getS3Key() {
        return s3Key;
    }

    public int getStatus() {
        return status;
    }

    public long getTableId() {
        return tableId;
    }

    public int getType() {
        return type;
    }

    public void setAttendanceId(long attendanceId) {
        this.attendanceId = attendanceId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setEntryId(long entryId) {
        this.entryId = entryId;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setHostId(long hostId) {
        this.hostId = hostId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setNewEntry(int newEntry) {
        this.newEntry = newEntry;
    }

    public void setS3Key(String s3Key) {
        this.s3Key = s3Key;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTableId(long tableId) {
        this.tableId = tableId;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Sets every field except id, which stays 0 until setId.
     */
    public AttendanceFile(long hostId, long tableId, long entryId, String code, long attendanceId, String s3Key,
                          String filename, int type, int status, String createdDate, String modifiedDate, int newEntry) {
        this.hostId = hostId;
        this.tableId = tableId;
        this.entryId = entryId;
        this.code = code;
        this.attendanceId = attendanceId;
        this.s3Key = s3Key;
        this.filename = filename;
        this.type = type;
        this.status = status;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.newEntry = newEntry;
    }

    /**
     * DiffUtil calls areItemsTheSame first and calls areContentsTheSame only for pairs that passed
     * it.
     */
    public static final DiffUtil.ItemCallback<AttendanceFile> DIFF_CALLBACK = new DiffUtil.ItemCallback<AttendanceFile>() {
        // same item: ids match
        @Override
        public boolean areItemsTheSame(AttendanceFile oldItem, AttendanceFile newItem) {
            // Any two files with id 0, such as several built by the long constructor, count as the
            // same item.
            return oldItem.getId() == newItem.getId();
        }

        // same contents: key, filename, status and id match
        @Override
        public boolean areContentsTheSame(AttendanceFile oldItem, AttendanceFile newItem) {
            // Unlike equals, status counts here and the host, table, entry and attendance ids do
            // not. The old item's s3Key and filename must be non-null; a null on the new item just
            // gives false.
            return oldItem.getS3Key().equals(newItem.getS3Key()) &&
                    oldItem.getFilename().equals(newItem.getFilename()) &&
                    oldItem.getStatus() == newItem.getStatus() &&
                    oldItem.getId() == newItem.getId();
        }
    };
}
