/*
 * Runs the activity-properties use case for one activity id on the IO dispatcher and posts true to
 * activityUnavailable when the activity has no properties.
 */
package app.select

import com.peldato.pplus2.activities.select.SelectActivityViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ValidateActivityPropertiesCoroutine(
    private val model: SelectActivityViewModel,
    private val activityId: Long
) {
    suspend fun invokeSuspend() {
        withContext(Dispatchers.IO) {
            val hasActivityProperties = model.activityHasPropertiesUseCase.execute(activityId)
            if(!hasActivityProperties) {
                model.activityUnavailable.postValue(true)
            }
        }
    }
}
