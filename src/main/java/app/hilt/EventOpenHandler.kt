/*
 * Opens the itinerary detail screen for a tapped event and starts it for a result with request
 * code 2010. It passes the event's id, timestamp and store id, and the fourth argument is true
 * only when the id is nonzero.
 */
package app.hilt

import app.attendance.model.StoreVisit
import com.peldato.pplus2.itinerary.activity.ViewItineraryActivity

class EventOpenHandler(private val fragment: CalendarFragment) : Function1<StoreVisit, Unit> {
    override operator fun invoke(event: StoreVisit) = with (fragment.binding.root) {
        fragment.startActivityForResult(
            ViewItineraryActivity.newIntent(
                this.context,
                event.id,
                event.timestamp,
                event.id != 0L,
                event.storeId
            ),
            2010
        )
    }
}
