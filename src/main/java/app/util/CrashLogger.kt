/*
 * Sends analytics actions to Crashlytics as log lines named after the enum constant, and records
 * caught exceptions as non-fatal reports.
 */
package app.util

import com.google.firebase.crashlytics.FirebaseCrashlytics

object CrashLogger {

    private val crashlytics = FirebaseCrashlytics.getInstance()

    fun logAction(action: AnalyticsAction) {
        FirebaseCrashlytics.getInstance().log(action.name)
    }

    fun logException(e: Exception) {
        crashlytics.recordException(e)
    }
}
