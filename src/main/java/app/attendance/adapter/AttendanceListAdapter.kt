/*
 * Binds AttendanceRecord rows into AttendanceViewHolder views, and ListAdapter diffs each new list
 * through AttendanceRecord.DIFF_CALLBACK. Every bind first clears the texts and sets the colours,
 * because holders are reused and a time out or duration from an earlier record would otherwise
 * stay on screen. It then fills in the date and time in and picks overtime or regular labels and
 * colours. Only when both timestamps exist does it fill in the time out and duration according to
 * timeoutStatus. Tapping a row hands the record's inId to the listener.
 */
package app.attendance.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.timekeeping.model.AttendanceRecord
import app.util.helpers.convertTimestampTo
import com.peldato.pplus2.R

class AttendanceListAdapter(
        val listener: ((inId: Long) -> Unit),
) : ListAdapter<AttendanceRecord, AttendanceViewHolder>(AttendanceRecord.DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttendanceViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_attendance_list, parent, false)
        return AttendanceViewHolder(view)
    }

    override fun onBindViewHolder(holder: AttendanceViewHolder, position: Int) {
        val attendanceRecord = getItem(position) ?: return
        // A new listener is attached on every bind, so a tap always reports the record now bound
        // to this holder and not the one it was first created for.
        AttendanceItemClickListener(listener, attendanceRecord)
                .also(holder.itemView::setOnClickListener)

        with(holder) {
            dateText.text = null
            timeInText.text = null
            timeOutText.text = null
            breaksText.text = null

            val richBlackColor = resolveColor(R.color.text_dark)
            val tertiaryTextColor = resolveColor(R.color.text_light)

            timeInText.setTextColor(richBlackColor)
            timeOutText.setTextColor(richBlackColor)
            breaksText.setTextColor(richBlackColor)

            timeInLabel.setTextColor(tertiaryTextColor)
            timeOutLabel.setTextColor(tertiaryTextColor)
            durationLabel.setTextColor(tertiaryTextColor)

            // checks if attendance is overtime
            val isOvertime = attendanceRecord.isOvertime == 1
            // Overtime records (flag value 1) turn all three values and their labels to
            // colorPrimary, which overrides the colours set just above.
            val timeColor = resolveColor(if (isOvertime) R.color.colorPrimary else R.color.text_dark)
            timeInText.setTextColor(timeColor)
            timeInLabel.setTextColor(timeColor)
            timeOutText.setTextColor(timeColor)
            timeOutLabel.setTextColor(timeColor)
            breaksText.setTextColor(timeColor)
            durationLabel.setTextColor(timeColor)

            val timeIn = attendanceRecord.timeIn
            val timeOut = attendanceRecord.timeOut

            // Populate date
            when {
                timeIn == null -> {
                    dateText.text = null
                    timeInText.text = null
                }
                else -> {
                    dateText.text = timeIn.convertTimestampTo("MMM dd")
                    timeInText.text = timeIn.convertTimestampTo("hh:mm aa")
                }
            }

            timeInLabel.text = itemView.context.getString(
                    if (isOvertime) R.string.ot_in else R.string.time_in
            )

            timeOutLabel.text = itemView.context.getString(
                    if (isOvertime) R.string.ot_out else R.string.time_out
            )

            // Without both timestamps the time out and duration stay cleared, because a duration
            // needs both ends.
            if (timeIn == null || timeOut == null) {
                return
            }

            // Timeout status: 0 is shown as restricted, 1 and 3 show the time out, 3 marked in red
            when (attendanceRecord.timeoutStatus) {
                0 -> {
                    timeOutText.text = itemView.context.getString(R.string.restricted)

                    breaksText.text = null

                    timeOutText.setTextColor(resolveColor(R.color.textError))
                }
                1 -> {
                    timeOutText.text = timeOut.convertTimestampTo("hh:mm aa")

                    breaksText.text = formatDuration(timeIn = timeIn, timeOut = timeOut)
                }
                3 -> {
                    timeOutText.text = timeOut.convertTimestampTo("hh:mm aa") + "*"

                    breaksText.text = formatDuration(timeIn = timeIn, timeOut = timeOut)

                    timeOutText.setTextColor(resolveColor(R.color.textError))
                }
            }
        }
    }
}
