/*
 * Shows change requests in a RecyclerView, with rows from CalendarEntryBinding held by
 * ScheduleEntryViewHolder. ListAdapter compares items with ChangeRequestItem.diffCallback(). Each
 * bound row shows the title, a subtitle chosen from the request type, and the unsent status, and a
 * tap passes the item to callback.
 */
package app.dashboard.storevisit

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.timekeeping.model.ChangeRequestItem
import app.ui.binding.CalendarEntryBinding
import com.peldato.pplus2.R

class ScheduleEntryAdapter(
	private val context: Context,
	private val callback: (ChangeRequestItem) -> Unit
): ListAdapter<ChangeRequestItem, ScheduleEntryViewHolder>(ChangeRequestItem.diffCallback()) {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleEntryViewHolder {
		return ScheduleEntryViewHolder(
				CalendarEntryBinding.inflate(
						LayoutInflater.from(parent.context),
						parent, false
				)
		)
	}

	override fun onBindViewHolder(holder: ScheduleEntryViewHolder, position: Int) {
		val item = getItem(position)

		holder.binding.titleView.text = item.title

		// Type 0 maps to swap schedule and type 1 to change time over a date range. Any other
		// value, such as 2 or -1, shows the permanent day-off change.
		holder.binding.subtitleView.text =
			when(item.type){
				0->
					context.resources.getString(R.string.swap_schedule)
				1->
					context.resources.getString(R.string.change_time_date_range_string)
				else->
					context.resources.getString(R.string.change_dayoff_permanently)
			}
		holder.binding.subSubtitleView.text =
			holder.binding.root.resources.getString(R.string.request_unsent)

		// The listener keeps the position and the item from bind time.
		holder.binding.root.setOnClickListener(
			ScheduleEntryClickListener(position, callback, item)
		)
	}
}
