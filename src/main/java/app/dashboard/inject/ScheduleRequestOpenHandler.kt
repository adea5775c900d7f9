/*
 * Opens the detail screen matching a tapped schedule request, choosing the target activity from
 * the item's numeric type and starting it from the unsent-data activity.
 */
package app.dashboard.inject

import android.content.Intent
import app.timekeeping.model.ChangeRequestItem
import com.peldato.pplus2.dashboard.activity.UnsentDataActivity
import com.peldato.pplus2.dayoff.activity.ViewDayoffActivity
import com.peldato.pplus2.schedule.activity.ViewChangeScheduleRequest
import com.peldato.pplus2.schedule.activity.ViewSwapScheduleRequest

class ScheduleRequestOpenHandler(private val activity: UnsentDataActivity) : (ChangeRequestItem?) -> Unit {
    override fun invoke(item: ChangeRequestItem?) {
        val intent: Intent
        // A null item does nothing: no intent is built or started.
        if (item != null) {
            // Type 0 opens the swap view and 1 the change view, both reading the id as "paramID";
            // every other type, including negatives, opens the day-off view with the id under
            // "dayoffId".
            when (item.type()) {
                0 -> {
                    intent = Intent(activity, ViewSwapScheduleRequest::class.java)
                        .putExtra("paramID", item.id())
                }
                1 -> {
                    intent = Intent(activity, ViewChangeScheduleRequest::class.java)
                        .putExtra("paramID", item.id())
                }
                else -> {
                    intent = Intent(activity, ViewDayoffActivity::class.java)
                        .putExtra("dayoffId", item.id())
                }
            }
            activity.startActivity(intent)
        }
    }
}
