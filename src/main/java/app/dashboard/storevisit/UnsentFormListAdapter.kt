/*
 * Builds the child rows of an expandable list of DashboardSummary items, each showing a formatted
 * timestamp and a status word. The status comes from the finalized and voided flags. A tap goes
 * through an AttendanceClickListener, which hands the item back to this adapter's callback.
 */
package app.dashboard.storevisit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.base.ExpandableItemAdapter
import app.timekeeping.model.DashboardSummary
import app.util.helpers.AppUtils as DateUtils
import com.peldato.pplus2.R

class UnsentFormListAdapter(
    context: Context,
    val callback: (DashboardSummary) -> Unit
): ExpandableItemAdapter<DashboardSummary>(context) {
    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // convertView is not reused; each call inflates a fresh item_unsent_form row.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_unsent_form, parent, false)
        // Every child view of the layout is required; a missing one fails with its resource name
        val tvStatus = view.findViewById<TextView>(R.id.tvStatus)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tvStatus)
            )
        val tvTimestamp = view.findViewById<TextView>(R.id.tvTimestamp)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tvTimestamp)
            )
        // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
        val root = view as LinearLayout
        val group = groups.elementAt(groupPosition)
        val item = group.items[childPosition]

        // The timestamp is shown with month, day, year and a 12-hour time, such as a date followed
        // by 03:15 PM.
        tvTimestamp.text =
            DateUtils.convertTimestamp(item.timestamp, "MMM dd, yyyy hh:mm aa")

        // If neither flag is set, the row shows draft, and if it is finalized and not voided, it
        // shows finalized. Any voided item shows unsent, even when it is also finalized.
        tvStatus.text = if(
                (item.isFinalized || item.isVoided).not()) {
                    context.getString(R.string.request_draft)
                }
                else if(item.isFinalized && !item.isVoided) {
                    context.getString(R.string.request_finalized)
                }
                else {
                    context.getString(R.string.request_unsent)
                }

        root.setOnClickListener(
            AttendanceClickListener(this, item)
        )

        return root
    }

}
