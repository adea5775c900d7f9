/*
 * Opens the performance screen with intent extras flagging the weekly period and the rate metric.
 * When the fragment has no context, such as when detached, the click does nothing.
 */
package app.dashboard.fragment

import android.view.View
import com.peldato.pplus2.dashboard.activity.DashboardPerformanceActivity

class WeeklyRateClickListener(
    private val fragment: DashboardFragment,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.context?.let {
            fragment.startActivity(
                DashboardPerformanceActivity.getNewIntent(it)
                    .putExtra("ARG_IS_WEEKLY", true)
                    .putExtra("ARG_RATE", true)
            )
        }
    }
}
