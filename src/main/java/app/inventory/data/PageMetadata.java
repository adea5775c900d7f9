/*
 * Gson-mapped paging block holding the current page, the maximum page and an expiry cycle value;
 * of the three, only expiryCycle has a getter in this class.
 */
package app.inventory.data;

import com.google.gson.annotations.SerializedName;

public class PageMetadata {

    @SerializedName("page")
    private int page;

    @SerializedName("max_page")
    private int maxPage;

    @SerializedName("expiry_cycle")
    private long expiryCycle;

    public PageMetadata(int page, int maxPage, long expiryCycle) {
        this.page = page;
        this.maxPage = maxPage;
        this.expiryCycle = expiryCycle;
    }

    public long getExpiryCycle() {
        return expiryCycle;
    }
}
