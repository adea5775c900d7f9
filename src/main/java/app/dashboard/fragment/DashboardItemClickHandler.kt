/*
 * Maps a tapped swipe page to a dashboard action by its title. Most titles switch the fragment to
 * a mode string, while Messages and Leave navigate to their destinations instead. Matching is
 * exact on the title text, so an unlisted title, or a change in wording or casing, does nothing.
 */
package app.dashboard.fragment

import app.dashboard.model.DashboardSwipePageItem
import com.peldato.pplus2.R

class DashboardItemClickHandler(
    private val fragment: DashboardFragment,
) : (DashboardSwipePageItem) -> Unit {
    override fun invoke(it: DashboardSwipePageItem) {
        when (it.title) {
            "OSA" -> fragment.setMode("MODE_OSA")
            "Forms" -> fragment.setMode("MODE_FORMS")
            "Inventory" -> fragment.setMode("MODE_INVENTORY")
            "Attendance" -> fragment.setMode("MODE_ATTENDANCE")
            "Schedule" -> fragment.setMode("MODE_SCHEDULED")
            "Itinerary" -> fragment.setMode("MODE_ITINERARY")
            "SOS" -> fragment.setMode("MODE_SOS")
            "Messages" -> fragment.navigateTo(R.id.nav_messages, null)
            "Near Expiry" -> fragment.setMode("MODE_NEAR_EXPIRY")
            "Carried Items" -> fragment.setMode("MODE_NOT_CARRIED")
            "Leave" -> fragment.navigateTo(R.id.nav_leave, null)
        }

    }
}
