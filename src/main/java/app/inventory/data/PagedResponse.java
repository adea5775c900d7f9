/*
 * Gson shape of a paged reply, with a PageMetadata under "metadata" and a list of
 * NearExpiryTransaction under "data", set only through the constructor.
 */
package app.inventory.data;

import com.google.gson.annotations.SerializedName;

import app.inventory.model.NearExpiryTransaction;

import java.util.List;

public class PagedResponse {

    @SerializedName("metadata")
    private PageMetadata metadata;

    @SerializedName("data")
    private List<NearExpiryTransaction> data;

    public PagedResponse(List<NearExpiryTransaction> data, PageMetadata metadata) {
        this.data = data;
        this.metadata = metadata;
    }
}
