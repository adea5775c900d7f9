/*
 * Exposes the sponsored_syncs JSON value as a read-only count that starts at 0.
 */
package app.api.request;

import com.squareup.moshi.Json;

public class SponsoredSyncs {

    @Json(name = "sponsored_syncs")
    private int count = 0;

    public int getCount() {
        return count;
    }


}
