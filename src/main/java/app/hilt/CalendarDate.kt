/*
 * Display state of one grid cell; day 0 stands for a blank padding cell.
 */
package app.hilt

data class CalendarDate(
    val day: Int,
    val hasItinerary: Boolean,
    val isSelected: Boolean,
    val isCurrentDate: Boolean
)
