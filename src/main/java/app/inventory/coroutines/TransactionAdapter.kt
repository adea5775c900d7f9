/*
 * Binds ItemSummary rows into the views of ItemDateStatusBinding, with list diffing done by
 * ItemSummary.itemCallback. For each row it shows a reformatted label and a status icon chosen
 * from position. It also shows a reformatted timestamp from description and sets the status bar's
 * visibility by comparing code with defaultName. Row clicks go to the callback through
 * ItemClickListener.
 */
package app.inventory.coroutines

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.data.ui.ItemSummary
import app.ui.binding.ItemDateStatusBinding
import app.util.helpers.AppUtils
import app.util.helpers.AppUtils as StringUtils
import com.peldato.pplus2.R

class TransactionAdapter(
    private val defaultName: String,
    private val callback: (ItemSummary) -> Unit
) : ListAdapter<ItemSummary, ItemViewHolder>(ItemSummary.itemCallback) {

    override fun onBindViewHolder(
        holder: ItemViewHolder,
        position: Int
    ) {
        val transaction = this.getItem(
            position
        )
        // A null item leaves the recycled holder's previous content untouched.
        if (transaction != null) {
            val i = transaction.parentId
            var textLabel: String? = transaction.label
            val tvItemLabel = holder.binding.tvItemLabel
            // The label is reformatted only when parentId is set. A label in yyyy-MM-dd form is
            // shown with the full month name, two-digit day and year. If parsing fails, the raw
            // label stays.
            if (i != null && textLabel != null) {
                val date = AppUtils.parseDate(
                    textLabel, "yyyy-MM-dd"
                )
                if (date != null) {
                    textLabel = StringUtils.formatDate(
                        date,
                        "MMMM dd, yyyy"
                    )
                }
            }
            tvItemLabel.setText(
                textLabel
            )
            val status = holder.binding.ivItemStatus
            var statusIcon = R.drawable.ic_no_drawable
            // Statuses 1, 2, 3, 7 and 8 each get their own icon. Any other value gets
            // ic_no_drawable, so a recycled row never keeps the previous icon.
            when (transaction.position) {
                1 -> statusIcon = R.drawable.ic_draft_status
                2 -> statusIcon = R.drawable.ic_lock_primary
                3 -> statusIcon = R.drawable.ic_transaction_posted
                7 -> statusIcon = R.drawable.ic_approved
                8 -> statusIcon = R.drawable.ic_disapproved
            }
            status.setImageResource(
                statusIcon
            )
            holder.binding.llItemParent.setOnClickListener(
                ItemClickListener(
                    callback,
                    transaction
                )
            )
            val description = transaction.description
            // With a null description the date text is set to null, which clears the recycled
            // view. Otherwise the stored value in yyyy-MM-dd HH:mm:ss form is parsed with zone
            // handling and shown with a short month and a 12-hour time.
            var formatted: String? = null
            if (description != null) {
                formatted = StringUtils.formatDate(
                    StringUtils.parseDateWithZone(
                        description,
                        "yyyy-MM-dd HH:mm:ss"
                    ),
                    "MMM dd, yyyy hh:mm aa"
                )

            }
            holder.binding.tvDateLabel.setText(
                formatted
            )
            val code = transaction.code
            // An empty or null code falls back to defaultName, so the bar shows only when code is
            // non-empty and differs from defaultName. For example, with defaultName "A", code "B"
            // shows the bar, while "" or "A" hides it.
            if (defaultName != (if (code != null && code.length > 0) transaction.code else defaultName)) {
                holder.binding.vStatus.visibility = View.VISIBLE
            } else {
                holder.binding.vStatus.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        return ItemViewHolder(
            ItemDateStatusBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }
}
