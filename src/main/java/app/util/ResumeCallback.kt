package app.util

import app.result.ValueResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Implementation of Function1<ValueResult, Unit> that resumes the given continuation.
 */
class ResumeCallback(private val continuation : Continuation<ValueResult<String>>)
: Function1<ValueResult<String>, Unit> {
    override fun invoke(getValues: ValueResult<String>) {
        // Any exception from resume, such as resuming twice, is swallowed.
        try {
            continuation.resume(getValues)
        } catch (e: Exception) {
            // Do nothing.
        }
    }
}
