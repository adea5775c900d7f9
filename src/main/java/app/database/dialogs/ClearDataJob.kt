/*
 * Wipes local app data in a fixed order: databases, then preferences, then files, each on the IO
 * dispatcher. It then waits for the push token deletion before calling onDone. The steps' boolean
 * results are ignored, so one step failing does not stop the later ones.
 */
package app.database.dialogs

import com.google.firebase.messaging.FirebaseMessaging
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClearDataJob(
    private val handler: ClearDataHandler,
    private val onDone: () -> Unit,
) {
    suspend fun run() {
        withContext(context = Dispatchers.IO) {
            ClearDatabasesStep(handler = handler).run()
        }

        withContext(context = Dispatchers.IO) {
            ClearPreferencesStep(handler = handler).run()
        }

        withContext(context = Dispatchers.IO) {
            ClearFilesStep(handler = handler).run()
        }

        val messaging = FirebaseMessaging.getInstance()

        // Waits until the push token has been deleted
        suspendCoroutine<Unit> { continuation ->
            messaging.deleteToken().addOnCompleteListener(CompletionListener(continuation = continuation))
        }

        // onDone runs on the main thread, after the token task finishes with any outcome.
        withContext(context = Dispatchers.Main) {
            Completion(job = this@ClearDataJob).run()
        }
    }

    class Completion(private val job: ClearDataJob) {
        fun run() {
            job.onDone()
        }
    }
}
