/*
 * A result with no value. EmptyOutcome succeeds but still carries a NullErrorException, and
 * ErrorOutcome holds the failure.
 */
package app.result

import com.peldato.pplus2.result.NullErrorException

sealed class Outcome(val success: Boolean, val error: Throwable?) {
    class EmptyOutcome : Outcome(success = true, NullErrorException())
    class ErrorOutcome(throwable: Throwable) : Outcome(false, throwable)
}
