package app.attendance.model

/**
 * Itinerary Filter for filtering itineraries by store and statuses
 */
data class ItineraryFilter(
    var storeId: Long?,
    var statuses: List<Int>
)
