/*
 * Loads activities on the IO dispatcher, groups them by frequency, applies the filters and posts
 * the non-empty groups to activitiesLiveData.
 */
package app.select

import com.peldato.pplus2.activities.select.SelectActivityViewModel

import app.timekeeping.model.ActivityGroup

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SelectActivityViewModel.loadActivities(searchQuery: String?) {
    withContext(Dispatchers.IO) {
        // A positive attendanceInId wins; otherwise store activities load when storeId is
        // positive, and the result is empty when neither id is positive.
        val activitiesList = if (attendanceInId <= 0) {
            if (storeId > 0) {
                storeActivitiesUseCase.execute(storeId)
            } else {
                emptyList()
            }
        } else {
            attendanceActivitiesUseCase.execute(attendanceInId)
        }

        val groups = activitiesList.map { (frequency, activities) ->
            ActivityGroup(
                title = frequency.name,
                activities = activities
            )
        }

        // The required-only filter runs first when filterRequired is set, then the
        // case-insensitive name match; a null or blank query skips the match.
        groups.forEach { group ->
            if (filterRequired) {
                group.activities = group.activities.filter { it.activityRequired }
            }

            if (!searchQuery.isNullOrBlank()) {
                group.activities = group.activities.filter {
                    it.activityName.contains(searchQuery, ignoreCase = true)
                }
            }
        }

        // Groups emptied by filtering are dropped, so no header without children is shown.
        val filteredGroups = groups.filter { it.activities.isNotEmpty() }
        activitiesLiveData.postValue(filteredGroups)
    }
}
