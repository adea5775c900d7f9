package util.logging

import app.util.CrashLogger
import timber.log.Timber

/**
 * Logs an error that the caller handles itself: to the debug log, and to the crash reports when
 * it is an Exception.
 */
fun logError(error: Throwable?) {
    Timber.e(error)
    if (error is Exception) {
        CrashLogger.logException(error)
    }
}
