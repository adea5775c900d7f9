/*
 * Click listener that navigates the dashboard fragment to the messages destination, ignoring the
 * clicked view.
 */
package app.dashboard.fragment

import android.view.View
import com.peldato.pplus2.R

class MessagesClickListener(
    private val fragment: DashboardFragment,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.navigateTo(R.id.nav_messages)
    }
}
