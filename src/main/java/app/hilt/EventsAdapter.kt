/*
 * Shows StoreVisit rows in a diffing list, giving each row the store name, a subtitle that depends
 * on the visit state, the visit date and a state icon. Timestamps are parsed with an ISO pattern
 * ending in a literal Z and then reformatted. When parsing yields null, the raw timestamp string
 * is shown instead. Taps go through EventClickListener to the constructor callback.
 */
package app.hilt

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.attendance.model.StoreVisit
import app.model.AttendanceStatus
import app.ui.binding.ItemItineraryCalenderEventBinding
import app.util.helpers.formatTo
import app.util.helpers.toDate
import com.peldato.pplus2.R

class EventsAdapter(private val eventCallback: (StoreVisit) -> Unit) : ListAdapter<StoreVisit, EventViewHolder>(
    ItineraryItemDiffCallback()
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        return EventViewHolder(ItemItineraryCalenderEventBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        val event = getItem(position) ?: return

        with (holder.binding) {
            title.text = event.storeName

            // Open and missed visits show their agenda and cancelled visits show their cancel
            // remarks. All other states show the time in 12-hour hh:mm:ss form with an AM/PM
            // marker.
            subtitle.text = when (event.state) {
                AttendanceStatus.OPEN, AttendanceStatus.MISSED -> event.agenda
                AttendanceStatus.CANCELLED -> event.cancelRemarks
                else -> event.timestamp
                    .toDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                    ?.formatTo("hh:mm:ss aa")
                    ?: event.timestamp
            }

            // The date part alone in yyyy-MM-dd form, falling back to the raw timestamp when
            // parsing fails.
            subSubtitle.text = event.timestamp
                .toDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                ?.formatTo("yyyy-MM-dd")
                ?: event.timestamp

            // Cancelled visits and any unlisted state get the no-drawable resource, which also
            // resets the icon of a recycled row.
            val icon = when (event.state) {
                AttendanceStatus.OPEN -> R.drawable.ic_event_grey
                AttendanceStatus.ATTENDED -> R.drawable.ic_event_available_blue
                AttendanceStatus.DEVIATION -> R.drawable.ic_event_busy_red
                AttendanceStatus.MISSED -> R.drawable.ic_event_busy_grey
                else -> R.drawable.ic_no_drawable
            }

            this.icon.setImageResource(icon)

            // A new listener on each bind, so a recycled row reports its current event rather than
            // the one it showed before.
            root.setOnClickListener(EventClickListener(eventCallback, event))
        }
    }
}
