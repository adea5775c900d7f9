/*
 * Uploads one file through uploadTask and reports the outcome through a continuation rather than a
 * return value. A failed request resumes the continuation at once with its cause. A successful
 * request yields a TransferObserver. A listener is attached to it, and that listener later resumes
 * the continuation with an empty outcome on completion or an S3UploadException on failure. Any
 * other result resumes with a plain Exception.
 */
package app.util

import android.content.Context
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.services.s3.model.ObjectMetadata
import com.peldato.pplus2.utils.S3UploadException
import app.result.Outcome
import app.attendance.model.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class UploadFileJob(
    private val resultChannel: Continuation<Outcome>,
    private val context: Context,
    private val bucket: String,
    private val file: File,
    private val idToken: String,
    private val objectMetadata: ObjectMetadata
) {

    /**
     * Returns as soon as the listener is registered, not when the upload ends; the caller gets the
     * result only through resultChannel.
     */
    suspend fun run() {
        withContext(Dispatchers.IO) {
            // The file, context, token, bucket and metadata are passed straight to uploadTask, and
            // its Result picks the branch below.
            val request = withContext(Dispatchers.IO) {
                uploadTask(
                    file,
                    context,
                    idToken,
                    bucket,
                    objectMetadata
                )
            }
            when (request) {
                is Result.Failure -> {
                    // Resuming a continuation that was already resumed throws
                    // IllegalStateException; every resume here is wrapped so a second delivery is
                    // dropped instead of escaping.
                    try {
                        resultChannel.resume(Outcome.ErrorOutcome(request.cause))
                    } catch (e: Exception) {
                        // ignore
                    }
                }
                is Result.Success -> {
                    (request.value as TransferObserver).setTransferListener(object : TransferListener {
                        override fun onStateChanged(id: Int, state: TransferState?) {
                            when (state) {
                                // The listener is detached before resuming, so no later state
                                // change can reach this callback.
                                TransferState.COMPLETED -> {
                                    (request.value as TransferObserver).cleanTransferListener()
                                    try {
                                        resultChannel.resume(Outcome.EmptyOutcome())
                                    } catch (e: Exception) {
                                        // ignore
                                    }
                                }
                                // FAILED is routed through onError with a null exception, so both
                                // failure paths end in the same S3UploadException.
                                TransferState.FAILED -> {
                                    onError(id, null)
                                }
                                else -> Unit
                            }
                        }

                        // Progress updates are ignored; only the final state reaches the caller.
                        override fun onProgressChanged(id: Int, current: Long, total: Long) {
                        }

                        override fun onError(id: Int, ex: Exception?) {
                            (request.value as TransferObserver).cleanTransferListener()
                            // The error carries only the file name; the exception passed to
                            // onError is not included.
                            val error = S3UploadException(file.name)
                            try {
                                resultChannel.resume(Outcome.ErrorOutcome(error))
                            } catch (e: Exception) {
                                // ignore
                            }
                        }
                    })
                }
                else -> {
                    // Covers any Result subtype other than Failure and Success, and reports a
                    // generic Exception with no message.
                    try {
                        resultChannel.resume(Outcome.ErrorOutcome(Exception()))
                    } catch (e: Exception) {
                        // ignore
                    }
                }
            }
        }
    }
}
