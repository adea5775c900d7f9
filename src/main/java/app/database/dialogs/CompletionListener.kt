/*
 * Resumes the waiting coroutine with Unit once the task finishes, whether it succeeded, failed or
 * was cancelled, so the caller never sees the outcome.
 */
package app.database.dialogs

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class CompletionListener(
    private val continuation: Continuation<Unit>,
) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        continuation.resume(Unit)
    }
}
