package app.sync.coroutines

import app.result.Outcome
import com.peldato.pplus2.sync.SyncServiceV2
import inventory.sync.manager.SyncCallback
import inventory.sync.manager.SyncSession
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * What InventorySyncHandler reports during InventorySyncJob.run: progress goes to the job's
 * progress lambda, and the end of the sync resumes the job once, with an empty outcome on success
 * or an error outcome carrying the handler's message.
 */
class SyncProgressBlock(
    private val cont: Continuation<Outcome>,
    service: SyncServiceV2,
    username: String,
    userId: Long,
    private val progress: (Int, Int) -> Unit,
    session: SyncSession,
    freeDataIsOn: Boolean
) : SyncCallback {

    override fun onProgress(current: Int, total: Int) = progress(current, total)

    override fun onError(message: String) = cont.resume(Outcome.ErrorOutcome(Exception(message)))

    override fun onSuccess() = cont.resume(Outcome.EmptyOutcome())
}
