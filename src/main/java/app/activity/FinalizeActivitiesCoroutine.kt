package app.activity

import app.attendance.usecase.ActivityTimeHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FinalizeActivitiesCoroutine(
    private val useCase: ActivityTimeHolder,
    private val activityId: Long,
    private val onFinished: () -> Unit
) {

    suspend operator fun invoke() {
        withContext(Dispatchers.Default) {
            val currentTime = useCase.timeProvider.getCurrentTime()
            useCase.activityRepository.cache.finalizeActivities(activityId, currentTime)
        }
        // onFinished runs only after finalizeActivities returns, and on the main thread, so it may
        // touch views.
        withContext(Dispatchers.Main) {
            onFinished()
        }
    }
}
