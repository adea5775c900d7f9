package app.sync.task

import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * Coroutine body that stores a GET response page through its sync object (rows, then the page count).
 */
class SyncGetSuccessTask(
    private val syncObject: SyncObject,
    private val response: JSONObject,
    private val url: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        syncObject.onGETSuccess(response, url)
    }
}
