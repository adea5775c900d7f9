/*
 * Opens the daily performance screen on click, building the intent from the clicked view's context
 * rather than the fragment's, so no context null check is made.
 */
package app.dashboard.fragment

import android.content.Intent
import android.view.View
import com.peldato.pplus2.dashboard.activity.DashboardDailyPerformanceActivity

class OpenDailyPerformanceClickListener(
    private val fragment: DashboardFragment,
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.startActivity(Intent(v.context, DashboardDailyPerformanceActivity::class.java))
    }
}
