package com.peldato.pplus2.sync.dto.base;

import com.squareup.moshi.Json;

/**
 * Paging part of a GetResponse: the page served and the last page there is.
 */
public class Metadata {

    @Json(name = "page")
    public int page;

    @Json(name = "max_page")
    public int maxPage;

    public int getPage() {
        return page;
    }

    public int getMaxPage() {
        return maxPage;
    }
}
