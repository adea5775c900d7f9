package app.activity

import app.attendance.model.AttendanceActivity
import app.attendance.usecase.GetAnsweredActivitiesUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GetAnsweredActivitiesCoroutine(
    private val repository: GetAnsweredActivitiesUseCase,
    private val userId: Long,
    private val onResult: (List<AttendanceActivity>) -> Unit
) {

    suspend operator fun invoke() {
        val result = withContext(Dispatchers.IO) {
            repository.execute(userId)
        }
        // Switches to Main once the IO query returns; if the coroutine is cancelled first,
        // onResult never runs.
        withContext(Dispatchers.Main) {
            onResult(result)
        }

    }
}
