/*
 * Fetches the answered activities for one user on the IO dispatcher, then hands the list to a
 * callback on the main thread. The launch scope is unused, so a direct call and a launch run the
 * same steps.
 */
package app.activity

import app.attendance.model.AttendanceActivity
import app.attendance.usecase.GetAnsweredActivitiesUseCase
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GetAnsweredActivitiesCoroutine(
    private val repository: GetAnsweredActivitiesUseCase,
    private val userId: Long,
    private val onResult: (List<AttendanceActivity>) -> Unit
) : suspend (CoroutineScope) -> Unit {
    // Java callers hand this to BuildersKt.launch as the coroutine block, passing a null
    // continuation as to a suspend lambda.
    constructor(repository: GetAnsweredActivitiesUseCase, userId: Long, onResult: (List<AttendanceActivity>) -> Unit, completion: Continuation<Unit>?) : this(repository, userId, onResult)

    override suspend fun invoke(scope: CoroutineScope) = invoke()


    suspend operator fun invoke() {
        // The list is returned out of withContext so the Main block below receives the value
        // produced on the IO thread.
        val result = withContext(Dispatchers.IO) {
            repository.execute(userId)
        }
        // onResult runs only after execute returns, and an exception from execute skips it.
        withContext(Dispatchers.Main) {
            onResult(result)
        }

    }
}
