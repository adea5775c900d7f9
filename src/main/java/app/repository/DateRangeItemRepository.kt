/*
 * Lists the cached store-visit slots for a date range and maps each one through the cache's
 * adapter.
 */
package app.repository

import app.util.helpers.AppUtils
import app.data.datasource.UserStatusCache as StoreVisitCache
import java.util.Date

class DateRangeItemRepository internal constructor(
    private val cache: StoreVisitCache
) {

    /**
     * All three dates are formatted as yyyy-MM-dd before querying, so time of day is dropped. The
     * return type is whatever the adapter maps to.
     */
    suspend fun getItemsInDateRange(
        fromDate: Date,
        toDate: Date,
        onDate: Date
    ) =
        cache
            .statusDao
            .listSlots(
                AppUtils.formatDate(fromDate, "yyyy-MM-dd"),
                AppUtils.formatDate(toDate, "yyyy-MM-dd"),
                AppUtils.formatDate(onDate, "yyyy-MM-dd")
            )
            .map { visit -> cache.adapter.map(visit) }
}
