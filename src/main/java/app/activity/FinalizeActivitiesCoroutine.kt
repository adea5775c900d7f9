/*
 * Finalizes the activities for one activity id at the current time on a background thread, then
 * runs the caller's callback on the main thread. The scope passed in by launch is ignored, so both
 * invoke forms do the same two steps in the same order.
 */
package app.activity

import app.attendance.usecase.ActivityTimeHolder
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FinalizeActivitiesCoroutine(
    private val useCase: ActivityTimeHolder,
    private val activityId: Long,
    private val onFinished: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    // Java callers hand this to BuildersKt.launch as the coroutine block, passing a null
    // continuation as to a suspend lambda.
    constructor(useCase: ActivityTimeHolder, activityId: Long, onFinished: () -> Unit, completion: Continuation<Unit>?) : this(useCase, activityId, onFinished)

    override suspend fun invoke(scope: CoroutineScope) = invoke()


    suspend operator fun invoke() {
        // The time read and the cache write happen together off the main thread, and the second
        // step waits for them to finish.
        withContext(Dispatchers.Default) {
            val currentTime = useCase.timeProvider.getCurrentTime()
            useCase.activityRepository.cache.finalizeActivities(activityId, currentTime)
        }
        // If finalizeActivities throws, this block is never reached and onFinished does not run.
        withContext(Dispatchers.Main) {
            onFinished()
        }
    }
}
