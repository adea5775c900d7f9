/*
 * Mutable record of one cached response: status code, key, MIME type, size, staleness flag,
 * last-modified time and version, all held in public fields. The getters return key and mimeType
 * unchanged under other names.
 */
package app.cache2;

public class CacheEntry {

    public int statusCode;
    public String key;
    public String mimeType;
    public int size;
    /**
     * Stays false unless the seven-argument constructor passes a value; the six-argument one
     * leaves it at this default.
     */
    public boolean stale = false;
    public long lastModified;
    public int version;

    public CacheEntry(int statusCode, String key, String mimeType, int size, long lastModified, int version) {
        this.statusCode = statusCode;
        this.key = key;
        this.mimeType = mimeType;
        this.size = size;
        this.lastModified = lastModified;
        this.version = version;
    }

    public CacheEntry(int statusCode, String key, String mimeType, int size, boolean stale, long lastModified, int version) {
        this.statusCode = statusCode;
        this.key = key;
        this.mimeType = mimeType;
        this.size = size;
        this.stale = stale;
        this.lastModified = lastModified;
        this.version = version;
    }

    /**
     * The inventory sync reads key as the entry's table name.
     */
    public String getTableName() {
        return key;
    }

    /**
     * The inventory sync reads mimeType as the entry's request URL.
     */
    public String getUrl() {
        return mimeType;
    }
}
