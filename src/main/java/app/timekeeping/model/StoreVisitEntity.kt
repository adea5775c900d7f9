package app.timekeeping.model

/**
 * One row of ItineraryDao.listSlots: a day's planned itinerary at a store, or an unplanned
 * check-in there. visited, planned, missed and cancelled are the query's 0/1 columns.
 */
data class StoreVisitEntity(
    val id: Long,
    val storeId: Long,
    val storeName: String?,
    val timestamp: String?,
    val agenda: String?,
    val attended: Boolean,
    val planned: Boolean,
    val missed: Boolean,
    val cancelled: Boolean,
    val cancelRemarks: String?
) {
    /** True when the visit was on the itinerary (planned), false for an unplanned check-in. */
    fun hasExit(): Boolean = planned
}
