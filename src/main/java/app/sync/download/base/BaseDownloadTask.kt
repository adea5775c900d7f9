package app.sync.download.base

import android.content.Context
import app.result.Outcome
import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.sync.error.RequestFailedException
import retrofit2.Call
import timber.log.Timber

/**
 * Download of a table that comes as one bare list (no paging): fetches it and hands it to saveData.
 */
abstract class BaseDownloadTask<T>(
    val context: Context,
    val db: PplusDb,
    val authToken: String,
    val version: Long,
    val sponsoredAccess: Int
) : HasSource<T> {

    abstract fun fetchData(): Call<T>

    abstract fun saveData(data: T?)

    override fun source(): Outcome {
        return try {
            val response = fetchData().execute()
            if (response.isSuccessful) {
                saveData(response.body())
                Outcome.EmptyOutcome()
            } else {
                Outcome.ErrorOutcome(RequestFailedException("HTTP " + response.code()))
            }
        } catch (e: Exception) {
            Timber.e(e)
            Outcome.ErrorOutcome(RequestFailedException(e.message))
        }
    }
}
