package app.timekeeping.model

/**
 * One choice of the itinerary status filter: id is what the multi-choice dialog tracks as
 * selected, status is the itinerary status stored in the filter.
 */
data class SelectableItem(
    val id: Int,
    val status: Int
)
