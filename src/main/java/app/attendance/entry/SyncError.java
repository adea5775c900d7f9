/*
 * Holds a count of sync failures for one error code, along with its last modified date. It has no
 * setters, so its fields are set only through the constructor, and none of them carry Moshi
 * annotations.
 */
package app.attendance.entry;

public class SyncError {
    private long id = 0;
    private String errorCode;
    private int errorCount;
    private String modifiedDate;

    public String getErrorCode() {
        return errorCode;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public long getId() {
        return id;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public SyncError() {
    }

    public SyncError(long id, String errorCode, int errorCount, String modifiedDate) {
        this.id = id;
        this.errorCode = errorCode;
        this.errorCount = errorCount;
        this.modifiedDate = modifiedDate;
    }
}
