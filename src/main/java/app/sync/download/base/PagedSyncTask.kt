package app.sync.download.base

import android.content.Context
import app.result.Outcome
import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.sync.dto.base.GetResponse
import com.peldato.pplus2.sync.error.PagedRequestFailedException
import retrofit2.Call
import timber.log.Timber

/**
 * Paged download of one table: fetches the pages from [page] up to the metadata's max_page and saves each one.
 * A page that fails stops the download with a PagedRequestFailedException that records the page, so that the
 * next sync resumes there.
 */
abstract class PagedSyncTask<R : GetResponse<*>>(
    val context: Context,
    val db: PplusDb,
    val authToken: String,
    val version: Long,
    val sponsoredAccess: Int,
    val page: Int
) : HasSource<R> {

    abstract fun fetchPage(page: Int): Call<R>

    abstract fun saveResponse(response: R?)

    override fun source(): Outcome {
        var current = if (page < 1) 1 else page
        var maxPage = current
        while (current <= maxPage) {
            try {
                val response = fetchPage(current).execute()
                if (!response.isSuccessful) {
                    return failed(current, maxPage)
                }
                val body = response.body()
                saveResponse(body)
                maxPage = body?.metadata?.maxPage ?: current
            } catch (e: Exception) {
                Timber.e(e)
                return failed(current, maxPage)
            }
            current++
        }
        return Outcome.EmptyOutcome()
    }

    private fun failed(current: Int, maxPage: Int): Outcome =
        Outcome.ErrorOutcome(PagedRequestFailedException(version, current, maxPage))
}
