package app.activity

import app.attendance.model.Result
import app.attendance.usecase.ValidateAttendanceActivitiesUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ValidateAttendanceActivitiesCoroutine(
    private val repository: ValidateAttendanceActivitiesUseCase,
    private val userId: Long,
    private val onResult: (Result<Unit>) -> Unit
) {

    suspend operator fun invoke() {
        // execute runs on Dispatchers.Default; onResult is then called on the main thread, so it
        // may update views.
        val result = withContext(Dispatchers.Default) {
            repository.execute(userId)
        }
        withContext(Dispatchers.Main) {
            onResult(result)
        }
    }
}
