/*
 * Shows the unread message count in the second card widget under the unread messages label. A null
 * count is shown as zero rather than skipped, unlike the other card observers.
 */
package app.dashboard.fragment

import androidx.lifecycle.Observer
import app.dashboard.model.DashboardPercentageItem
import com.peldato.pplus2.R

class UnreadMessagesObserver(
    private val fragment: DashboardFragment,
) : Observer<Int?> {
    override fun onChanged(unreadMessages: Int?) {
        val unread = unreadMessages ?: 0
        DashboardPercentageItem(
            fragment.getString(R.string.unread_messages),
            unread
        ).also { dashboardPercentageItem ->
            fragment.binding.cardWidget2.setItem(dashboardPercentageItem)
        }
    }
}
