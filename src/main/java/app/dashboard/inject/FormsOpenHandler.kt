/*
 * Opens the forms screen for a dashboard summary, passing its form id, own id and transaction
 * code, with the remaining arguments fixed at true, null and false.
 */
package app.dashboard.inject

import app.timekeeping.model.DashboardSummary
import com.peldato.pplus2.dashboard.activity.UnsentDataActivity
import com.peldato.pplus2.forms.activity.FormsActivity

class FormsOpenHandler(private val activity: UnsentDataActivity) : (DashboardSummary) -> Unit {
    override fun invoke(summary: DashboardSummary) {
        activity.startActivity(
            FormsActivity.createIntent(activity, summary.formId(), summary.id(), summary.transactionCode(), true, null, false)
        )
    }
}
