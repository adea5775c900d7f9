/*
 * A result that holds either a value or an error. The private constructor limits it to
 * SuccessResult, which needs a non-null value, and ErrorResult, which holds a throwable.
 */
package app.result

import com.peldato.pplus2.result.NullResultException

sealed class ValueResult<T> private constructor(
    val success: Boolean,
    val value: T? = null,
    val error: Throwable? = null
) {
    /**
     * Throws NullResultException for any ErrorResult or missing value, so check success first.
     */
    val requireValue: T
        get() {
            if (!success) throw NullResultException()
            return value ?: throw NullResultException()
        }

    class SuccessResult<R : Any>(result: R): ValueResult<R>(success = true, value = result)

    class ErrorResult<R>(throwable: Throwable): ValueResult<R>(success = false, error = throwable)
}
