/*
 * Runs one sync POST request. Subclasses build the Retrofit call in createCall and consume the
 * parsed body in handleResponse. execute runs the call on the IO dispatcher and turns the result
 * into an Outcome.
 */
package app.sync.base

import android.content.Context
import app.result.Outcome
import app.sync.api.SyncApi
import app.sync.services.ApiProvider
import app.util.helpers.AppUtils
import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.sync.error.RequestFailedException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call

/**
 * Base class for handling POST request in the sync process.
 */
abstract class BasePostRequest<R, B>(
    val context: Context,
    val database: PplusDb,
    val authToken: String,
    val sponsoredAccess: Int,
    val body: B
) {
    /**
     * Handles the response (R) Type
     */
    abstract fun handleResponse(response: R)

    /**
     * Creates the sync api request.
     */
    abstract fun createCall(api: SyncApi, authToken: String, sponsoredAccess: Int, request: B): Call<R>

    suspend fun execute(): Outcome {
        return withContext(Dispatchers.IO) {
            // getSyncApi and createCall run outside the try, so an exception from either reaches
            // the caller instead of becoming an ErrorOutcome.
            val syncApi = ApiProvider.getInstance(context).getSyncApi()

            val call = createCall(syncApi, authToken, sponsoredAccess, body)

            try {
                // This is a synchronous Retrofit call that blocks its thread, which is why the
                // whole method runs inside withContext(Dispatchers.IO).
                val response = call.execute()

                // isSuccessful means an HTTP status from 200 to 299. handleResponse runs inside
                // the try, so an exception it throws also becomes an ErrorOutcome.
                if (response.isSuccessful) {
                    // The body is handed over unchecked, also when it is null
                    handleResponse(response.body() as R)

                    Outcome.EmptyOutcome()
                } else {
                    AppUtils.logError(response)
                    val exception = RequestFailedException()

                    Outcome.ErrorOutcome(exception)
                }
            } catch (e: Exception) {
                // Network or parsing failures are swapped for a fresh RequestFailedException, and
                // the caught exception is not kept.
                val exception = RequestFailedException()

                Outcome.ErrorOutcome(exception)
            }
        }
    }
}
