/*
 * Binds message entries into chat-bubble rows of a RecyclerView, and ListItemDiffCallback decides
 * which rows change when a new list is submitted. onCreateViewHolder inflates the row binding.
 * onBindViewHolder fills in the date, sender and body, then aligns and styles the bubble by
 * whether the entry has a sender.
 */
package app.message.thread

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.attendance.model.MessageEntry
import app.databinding.ItemMessageEntryBinding
import app.messages.thread.diff.ListItemDiffCallback
import app.util.helpers.AppUtils
import app.util3.StringUtils
import com.peldato.pplus2.R

class MessageAdapter : ListAdapter<MessageEntry, ThreadViewHolder>(ListItemDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThreadViewHolder {
        val binding = ItemMessageEntryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ThreadViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ThreadViewHolder, position: Int) {
        with(holder) {
            val item = getItem(position)
            item?.run {
                // The stored timestamp is parsed with the first pattern and reformatted into
                // month-name, 12-hour form with AM/PM; if parsing gives null, the raw timestamp
                // string is shown instead.
                val date = AppUtils.parseDate(timestamp, "yyyy-MM-dd HH:mm:ss")
                binding.tvMessageDate.text = date?.let { d ->
                    AppUtils.formatDate(d, "MMM dd, yyyy hh:mm:ss aa")
                } ?: timestamp
                binding.tvMessageSender.text = sender;
                binding.tvMessageBody.text = message

                // Entries with a sender are start-aligned on a gray bubble with no sent marker;
                // all others are end-aligned on a dark bubble with a marker.
                if(hasSender) {
                    binding.llMessageEntry.gravity = Gravity.START
                    binding.llMessageBubble.background = binding.root.context.getDrawable(R.drawable.rounded_gray)
                    binding.tvSentMarker.visibility = View.GONE
                } else {
                    binding.llMessageEntry.gravity = Gravity.END
                    binding.llMessageBubble.background = binding.root.context.getDrawable(R.drawable.rounded_button_dark)
                    binding.tvSentMarker.visibility = View.VISIBLE
                    // Both branches set visibility and marker text, so a recycled row never keeps
                    // the previous entry's state.
                    if(posted) {
                        binding.tvSentMarker.text = binding.root.context.getString(R.string.message_sent_icon)
                    } else {
                        binding.tvSentMarker.text = binding.root.context.getString(R.string.message_unsent_icon)
                    }
                }
            }
        }
    }
}
