/*
 * Pairs a table's id and name with a version number, read from JSON through Moshi; only version
 * has a setter, so code can change it while tableId and tableName stay as constructed or decoded.
 */
package app.attendance.entry;

import com.squareup.moshi.Json;

public class SyncTableVersion {
    public SyncTableVersion() {}
    @Json(name = "table_id")
    private long tableId;
    @Json(name = "table_name")
    private String tableName;
    @Json(name = "version")
    private long version;

    public long getTableId() {
        return tableId;
    }

    public String getTableName() {
        return tableName;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public SyncTableVersion(long tableId, String tableName, long version) {
        this.tableId = tableId;
        this.tableName = tableName;
        this.version = version;
    }
}
