/*
 * Puts each non-null activity-group list into the screen's adapter and redraws the expandable
 * list. It then expands the first group whose title equals the view model's search query, ignoring
 * case.
 */
package app.select

import androidx.lifecycle.Observer

import com.peldato.pplus2.activities.select.SelectActivityActivity

import app.timekeeping.model.ActivityGroup

class ActivitiesObserver(private val activity: SelectActivityActivity) : Observer<List<ActivityGroup>?> {
    override fun onChanged(value: List<ActivityGroup>?) {
        value?.let { items ->
            activity.adapter.items = items
            activity.adapter.notifyDataSetChanged()

            // Expand the group whose title matches the search query
            val searchQuery = activity.viewModel.searchQuery
            if (searchQuery != null) {
                val groupIndex = activity.adapter.items.indexOfFirst {
                    it.title.equals(searchQuery, ignoreCase = true)
                }

                // indexOfFirst returns -1 when no title matches, and then no group is expanded.
                if (groupIndex != -1) {
                    activity.binding.listView.expandGroup(groupIndex)
                }
            }
        }
    }
}
