/*
 * Opens the itinerary view for a tapped dashboard alert, using the alert's itinerary id, created
 * date and store id with a fixed false flag, built from the binding root's context.
 */
package app.dashboard.inject

import app.timekeeping.model.DashboardAlert
import com.peldato.pplus2.dashboard.activity.UnsentDataActivity
import com.peldato.pplus2.itinerary.activity.ViewItineraryActivity

class ItineraryOpenHandler(private val activity: UnsentDataActivity) : (DashboardAlert) -> Unit {
    override fun invoke(alert: DashboardAlert) {
        activity.startActivity(
            ViewItineraryActivity.newIntent(
                activity.binding.root.context,
                alert.itineraryId(),
                alert.createdDate(),
                false,
                alert.storeId()
            )
        )
    }
}
