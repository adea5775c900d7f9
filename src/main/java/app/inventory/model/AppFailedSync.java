package app.inventory.model;

import com.google.gson.annotations.SerializedName;

/**
 * Sync paging state of one table (app_failed_sync): the version and the page reached, so a
 * failed sync resumes from there.
 */
public class AppFailedSync {
    @SerializedName("table_name")
    private String tableName;

    @SerializedName("version")
    private long version;

    @SerializedName("current_page")
    private int currentPage;

    @SerializedName("max_page")
    private int maxPage;

    public AppFailedSync() {
    }

    public AppFailedSync(String tableName, long version, int currentPage, int maxPage) {
        this.tableName = tableName;
        this.version = version;
        this.currentPage = currentPage;
        this.maxPage = maxPage;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getMaxPage() {
        return maxPage;
    }

    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    /**
     * The page the failed sync had reached (getPage resumes from it).
     */
    public int getAttempts() {
        return currentPage;
    }

    /**
     * The version the failed sync had reached (getVersion resumes from it).
     */
    public long getLastModified() {
        return version;
    }
}
