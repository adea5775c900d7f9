/*
 * Downloads one S3 object into a folder under the app's files directory. The transfer listener's
 * callbacks are passed back to a suspended caller through the given continuation. download only
 * starts the transfer. The continuation is resumed later from the listener: with EmptyOutcome when
 * the transfer completes, or with ErrorOutcome on an error or a FAILED state.
 */
package app.util

import android.content.Context
import app.result.Outcome
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.peldato.pplus2.utils.S3UploadException
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Downloads an S3 object into the app's files directory and resumes [scope] with the outcome.
 */
class DownloadCoroutine(
        private val scope: CancellableContinuation<Outcome>,
        private val context: Context,
        private val directory: String,
        private val fileName: String,
        private val keyPrefix: String?,
        private val key: String,
        private val bucket: String
) {

    suspend fun download() {
        withContext(Dispatchers.IO) {

            val dir = File(context.filesDir, directory)
            // The result of mkdirs is ignored, so an existing directory is simply reused.
            dir.mkdirs()

            val file = File(dir, fileName)
            // The prefix is joined straight to the file name with no separator. For example,
            // prefix "a/b/" and name "c.zip" give "a/b/c.zip", and a null prefix uses the name
            // alone.
            val s3Key = keyPrefix?.let {
                "$it$fileName"
            } ?: fileName

            val transferUtility = app.util.AmplifyUtil.getTransferUtility(context, key)

            transferUtility.download(bucket, s3Key, file, object : TransferListener {

                override fun onProgressChanged(
                        id: Int,
                        bytesCurrent: Long,
                        bytesTotal: Long
                ) {

                }

                override fun onError(id: Int, ex: java.lang.Exception?) {
                    // isActive turns false once the continuation is resumed or cancelled, so this
                    // check stops a second resume, which would throw.
                    if (scope.isActive) {
                        // Only the file name is carried; the listener's ex is dropped.
                        val exception = S3UploadException(file.name)

                        scope.resume(Outcome.ErrorOutcome(exception))
                    }
                }

                override fun onStateChanged(id: Int, state: TransferState?) {

                    when (state) {
                        TransferState.COMPLETED -> {
                            if (scope.isActive) {
                                scope.resume(Outcome.EmptyOutcome())
                            }
                        }

                        TransferState.FAILED -> {
                            // A FAILED state is sent through onError so both failure paths produce
                            // the same ErrorOutcome; the null exception is never read there.
                            onError(id, null)
                        }
                        else -> Unit
                    }
                }
            })
        }
    }

}
