/*
 * Builds one month's grid of day cells for a RecyclerView from the shared Calendar. It pads the
 * start with blank cells so that day 1 lands under its weekday column in a Sunday-first week. The
 * init step moves the calendar to the 1st and records how many blank cells are needed.
 * updateItineraryDates then rebuilds the whole list, marking itinerary, selected and current dates
 * by comparing yyyy-MM-dd strings, and hands the list to the diffing ListAdapter. Clicking a day
 * formats its full date and passes it to the constructor callback.
 */
package app.hilt

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.ui.binding.ItemCalendarDateV2Binding
import com.peldato.pplus2.R
import java.util.Calendar
import java.util.Locale

class CalendarAdapter(
    @JvmField val calendar: Calendar,
    private val currentDate: String,
    private val callback: (String) -> Unit
) : ListAdapter<CalendarDate, CalendarDateViewHolder>(CalendarDateDiffCallback()) {

    /**
     * Compared as a yyyy-MM-dd string; changing it has no visible effect until
     * updateItineraryDates rebuilds the list.
     */
    var selectedDate: String = currentDate
    @JvmField var itineraryDates: List<String> = emptyList()
    /**
     * Number of blank cells before day 1; 0 when the month starts on Sunday, 6 when it starts on
     * Saturday.
     */
    private var firstDayOffset = 0
    private val weekDayOrder = listOf(Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY)

    init {
        computeFirstDayOffset()
    }

    override fun onBindViewHolder(holder: CalendarDateViewHolder, position: Int) {
        val calendarDate = getItem(position)

        // Day 0 marks a padding cell: it is hidden but keeps its space so the grid stays aligned,
        // and any listener left over from a recycled holder is dropped.
        if (calendarDate.day == 0) {
            holder.binding.root.visibility = View.INVISIBLE
            holder.binding.root.setOnClickListener(null)
            return
        }

        holder.binding.root.visibility = View.VISIBLE
        holder.binding.dayOfMonth.text = calendarDate.day.toString()
        holder.binding.indicator.visibility =
            if (calendarDate.hasItinerary) View.VISIBLE else View.INVISIBLE

        // Selected takes priority over current when both apply, and 0 clears a background left on
        // a recycled holder.
        val background = when {
            calendarDate.isSelected -> R.drawable.date_selected_background
            calendarDate.isCurrentDate -> R.drawable.date_current_background
            else -> 0
        }

        holder.binding.root.setBackgroundResource(background)
        holder.binding.root.setOnClickListener(
            CalendarDateClickListener({
                // MONTH is zero-based, hence the +1: day 7 with MONTH 3 yields a string ending in
                // -04-07.
                val fullDate = String.format(
                    Locale.getDefault(),
                    "%04d-%02d-%02d",
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    it
                )
                callback(fullDate)
            }, calendarDate)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarDateViewHolder =
        CalendarDateViewHolder(ItemCalendarDateV2Binding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Rebuilds every cell from scratch, so passing the stored itineraryDates back in also
     * refreshes the selection after selectedDate changes.
     */
    fun updateItineraryDates(itineraryDates: List<String>) {
        this.itineraryDates = itineraryDates

        val calendarDates = mutableListOf<CalendarDate>()
        // One blank cell per leading weekday slot, computed once in init from the calendar's month
        // at that time.
        for (i in 0 until firstDayOffset) {
            calendarDates.add(CalendarDate(0, false, false, false))
        }

        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        // Between 28 and 31 depending on the calendar's month and year.
        val daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)

        for (day in 1..daysInMonth) {
            val fullDate = String.format(Locale.US, "%04d-%02d-%02d", year, month, day)
            val hasItinerary = itineraryDates.contains(fullDate)
            val isSelected = fullDate == selectedDate
            val isCurrentDate = fullDate == currentDate
            calendarDates.add(CalendarDate(day, hasItinerary, isSelected, isCurrentDate))
        }

        submitList(calendarDates)
    }

    /**
     * Sets the shared calendar to the 1st as a side effect. For example, a month starting on a
     * Wednesday gives DAY_OF_WEEK WEDNESDAY, which is index 3, so three blank cells are added.
     */
    fun computeFirstDayOffset() {
        calendar.set(Calendar.DAY_OF_MONTH, 1)

        val day = calendar.get(Calendar.DAY_OF_WEEK)
        firstDayOffset = weekDayOrder.indexOf(day)
    }
}
