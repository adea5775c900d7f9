/*
 * Holds the row's text views, looked up once when the holder is created, plus helpers the adapter
 * uses to resolve colour resources and to turn a time in and a time out into duration text.
 */
package app.attendance.adapter

import android.view.View
import app.util.helpers.AppUtils
import app.util.helpers.dateDifferenceMillis
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.peldato.pplus2.R

class AttendanceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val dateText: TextView = itemView.findViewById(R.id.tvDate)
    val timeInText: TextView = itemView.findViewById(R.id.tvTimeIn)
    val timeOutText: TextView = itemView.findViewById(R.id.tvTimeOut)
    val breaksText: TextView = itemView.findViewById(R.id.tvNoOfBreaks)
    val timeInLabel: TextView = itemView.findViewById(R.id.tvTimeInLabel)
    val timeOutLabel: TextView = itemView.findViewById(R.id.tvTimeOutLabel)
    val durationLabel: TextView = itemView.findViewById(R.id.tvDurationLabel)

    fun resolveColor(@ColorRes colorRes: Int): Int {
        return ContextCompat.getColor(itemView.context, colorRes)
    }


    fun formatDuration(timeIn: String, timeOut: String): String {
        // Falls back to the plain date format when the ISO format yields no difference
        val totalDuration = dateDifferenceMillis(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            timeIn,
            timeOut,
        ).takeIf { it != 0L } ?: dateDifferenceMillis(
            "yyyy-MM-dd HH:mm:ss",
            timeIn,
            timeOut,
        )

        // Anything under 60000 ms, one minute, uses the fixed less_than_a_minute string, so 45000
        // ms shows that string while 90000 ms goes to AppUtils.getTimeLapsed; a negative
        // difference also falls into the first branch.
        return when {
            totalDuration < 60000 -> {
                itemView.context.getString(R.string.less_than_a_minute)
            }

            else -> AppUtils.getTimeLapsed(totalDuration)
        }
    }
}
