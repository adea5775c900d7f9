/*
 * Builds the child rows of an expandable list of AttendanceEntry items, each showing the date, the
 * time in, and, when present, the time out and the time between them. Groups and their items come
 * from the ExpandableItemAdapter base through groups, indexed by the list's group and child
 * positions. Each row's in and out labels switch to overtime wording for overtime entries. A tap
 * on a row is handled by a VisitItemClickListener built from this adapter and the entry.
 */
package app.dashboard.storevisit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.base.ExpandableItemAdapter
import app.timekeeping.model.AttendanceEntry
import app.util.helpers.AppUtils as DateUtils
import com.peldato.pplus2.R

class AttendanceListAdapter(context: Context, val callback: (AttendanceEntry) -> Unit):
        ExpandableItemAdapter<AttendanceEntry>(context) {

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // convertView is never reused, so every call inflates a new row. The cast also requires
        // the layout's root to be a LinearLayout, or it throws ClassCastException.
        val root = LayoutInflater.from(context)
            .inflate(R.layout.item_attendance_list, parent, false) as LinearLayout
        // Every child view of the layout is required; a missing one fails with its resource name
        val tvDate = root.findViewById<TextView>(R.id.tvDate)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.tvDate)
            )
        // The duration label is only checked for presence; its text is left as the layout defines
        // it.
        root.findViewById<TextView>(R.id.tvDurationLabel)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.tvDurationLabel)
            )
        val tvNoOfBreaks = root.findViewById<TextView>(R.id.tvNoOfBreaks)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.tvNoOfBreaks)
            )
        val tvTimeIn = root.findViewById<TextView>(R.id.tvTimeIn)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.tvTimeIn)
            )
        val tvTimeInLabel = root.findViewById<TextView>(R.id.tvTimeInLabel)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.tvTimeInLabel)
            )
        val tvTimeOut = root.findViewById<TextView>(R.id.tvTimeOut)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.tvTimeOut)
            )
        val tvTimeOutLabel = root.findViewById<TextView>(R.id.tvTimeOutLabel)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.tvTimeOutLabel)
            )
        val group = groups.elementAt(groupPosition)
        // childPosition must be inside the group's items, or the list lookup throws.
        val entry = group.items[childPosition]
        // The date and the time in are both formatted from entry.date, one as month and day and
        // the other as a 12-hour clock time.
        tvDate.text = DateUtils.convertTimestamp(entry.date, "MMM dd")
        tvTimeIn.text = DateUtils.convertTimestamp(entry.date, "hh:mm aa")

        // With no time out, tvTimeOut and tvNoOfBreaks keep whatever text the layout gives them.
        entry.timeOut?.let {
            tvTimeOut.text = DateUtils.convertTimestamp(it, "hh:mm aa")
            // If the first pattern yields a difference of exactly zero, which includes a true
            // zero-length interval, the difference is computed again with the space-separated
            // pattern.
            var diff = DateUtils.dateDifferenceMillis("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", entry.date, it)
            if(diff == 0.toLong()) {
                diff = DateUtils.dateDifferenceMillis("yyyy-MM-dd HH:mm:ss", entry.date, it)
            }
            // The duration is in milliseconds: 45000 shows the less-than-a-minute text, while
            // 90000 goes to getTimeLapsed. A negative difference also takes the first branch.
            val label =
                if (diff < 60000)
                    context.getString(R.string.less_than_a_minute)
                else DateUtils.getTimeLapsed(diff)
            // The duration text is written into tvNoOfBreaks.
            tvNoOfBreaks.text = label
        }

        // Overtime entries show the OT in and OT out strings in place of the regular time in and
        // time out strings.
        tvTimeInLabel.text =
                context.getString(
                    if(entry.isOvertime) R.string.ot_in else R.string.time_in
                )

        tvTimeOutLabel.text =
                context.getString(
                    if(entry.isOvertime) R.string.ot_out else R.string.time_out
                )
        root.setOnClickListener(
            VisitItemClickListener(this, entry)
        )
        return root
    }

}
