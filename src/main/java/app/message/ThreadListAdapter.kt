/*
 * Shows message threads as list rows and reports which thread the user tapped. The ListAdapter
 * compares old and new lists with ThreadDiffCallback, creates a ThreadViewHolder for each row, and
 * fills it with the sender, last message, formatted date and an unread tint.
 */
package app.message

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import app.attendance.model.MessageThread
import app.messages.thread.diff.ThreadDiffCallback
import app.util.helpers.AppUtils
import com.peldato.pplus2.R
import com.peldato.pplus2.databinding.ItemMessageThreadEntryBinding

class ThreadListAdapter(private val callback: (String) -> Unit) :
    ListAdapter<MessageThread, ThreadViewHolder>(ThreadDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThreadViewHolder {
        val binding = ItemMessageThreadEntryBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ThreadViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ThreadViewHolder, position: Int) {
        val item = getItem(position)
        // Rows whose item is null stay as they are.
        if (item != null) {
            holder.binding.tvThreadName.text = item.from
            holder.binding.tvLastMessage.text = item.message
            // Show the date as "MMM dd, yyyy", falling back to the raw value if it cannot be parsed
            val time = item.timestamp
            // If parsing fails, the raw timestamp is shown unchanged.
            val date = AppUtils.parseDate(time, "yyyy-MM-dd HH:mm:ss")
            holder.binding.tvThreadDate.text =
                if (date != null) AppUtils.formatDate(date, "MMM dd, yyyy") else time
            val context = holder.binding.root.context
            // Both branches set a colour, so a recycled row never keeps the previous thread's
            // unread tint.
            val color = if (item.unread) ContextCompat.getColor(context, R.color.colorPrimaryDisabled)
            else ContextCompat.getColor(context, R.color.transparent)
            holder.binding.llMessageCount.setBackgroundColor(color)
            // A new listener is set on each bind, so a recycled row reports its current thread's
            // id.
            holder.binding.root.setOnClickListener(ThreadClickListener(callback, item))
        }
    }
}
