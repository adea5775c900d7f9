/*
 * Runs attendance validation for one user on the Default dispatcher, then delivers the Result to a
 * callback on the main thread. The launch scope is ignored, so the object can be launched or
 * called directly with the same effect.
 */
package app.activity

import app.attendance.model.Result
import app.attendance.usecase.ValidateAttendanceActivitiesUseCase
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ValidateAttendanceActivitiesCoroutine(
    private val repository: ValidateAttendanceActivitiesUseCase,
    private val userId: Long,
    private val onResult: (Result<Unit>) -> Unit
) : suspend (CoroutineScope) -> Unit {
    // Java callers hand this to BuildersKt.launch as the coroutine block, passing a null
    // continuation as to a suspend lambda.
    constructor(repository: ValidateAttendanceActivitiesUseCase, userId: Long, onResult: (Result<Unit>) -> Unit, completion: Continuation<Unit>?) : this(repository, userId, onResult)

    override suspend fun invoke(scope: CoroutineScope) = invoke()


    suspend operator fun invoke() {
        // Whatever Result execute returns reaches the callback unchanged; only a thrown exception
        // keeps it from reaching onResult.
        val result = withContext(Dispatchers.Default) {
            repository.execute(userId)
        }
        withContext(Dispatchers.Main) {
            onResult(result)
        }
    }
}
