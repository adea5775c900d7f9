/*
 * Calls callback with the stored ChangeRequestItem on click, unless its stored position is -1.
 */
package app.dashboard.storevisit

import android.view.View
import app.timekeeping.model.ChangeRequestItem

class ScheduleEntryClickListener(
	private val position: Int,
	private val callback: (ChangeRequestItem) -> Unit,
	private val item: ChangeRequestItem
): View.OnClickListener{
	override fun onClick(view: View?) {
		if(position != -1) { callback(item) }
	}
}
