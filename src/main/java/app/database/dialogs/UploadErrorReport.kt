/*
 * Uploads an error report and reports the outcome through the view model. It fetches an ID token
 * through a callback turned into a suspension, builds the transfer utility if needed, starts the
 * upload on the IO dispatcher and follows it with a listener. Each outcome posts a status string
 * and calls viewModel.finish(): token failure, a non-success upload result, a failed transfer or a
 * completed one.
 */
package app.database.dialogs

import app.attendance.model.Result
import app.result.ValueResult
import app.util.AmplifyUtil
import app.util.uploadTask
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.services.s3.model.ObjectMetadata
import com.peldato.pplus2.R
import com.peldato.pplus2.datalayer.activity.ManageDatabaseViewModel
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class UploadErrorReport(
    private val viewModel: ManageDatabaseViewModel,
    private val report: ErrorReport,
) {
    suspend fun run() {
        val amplify = AmplifyUtil
        val idTokenResult = suspendCoroutine<ValueResult<String>> { continuation ->
            amplify.fetchIdToken(viewModel.app) { result -> continuation.resume(result) }
        }
        // Without a token nothing is uploaded; the early return skips the transfer setup.
        if (!idTokenResult.success) {
            viewModel.statusLiveData.postValue(viewModel.app.getString(R.string.unable_to_send_error_report))
            viewModel.finish()
            return
        }
        val idToken = idTokenResult.requireValue

        // The utility is cached on the view model and built only when absent, so later runs reuse
        // the one made with the first token.
        if (viewModel.transferUtility == null) {
            viewModel.transferUtility = amplify.getTransferUtility(
                context = viewModel.app,
                idToken = idToken
            )
        }

        val metadata = ObjectMetadata()
        metadata.contentType = "text/plain"

        // Each report entry becomes user metadata on the uploaded object, alongside the fixed
        // text/plain content type.
        for ((key, value) in report.metadata) {
            metadata.userMetadata[key] = value
        }

        val uploadResult = withContext(context = Dispatchers.IO) {
            uploadTask(
                file = report.file,
                context = viewModel.app,
                idToken = idToken,
                bucket = "pplus2-prod-error-reports",
                attObjectMetaData = metadata,
            )
        }

        // Any result other than Result.Success goes to the else branch and reports failure.
        if (uploadResult is Result.Success<TransferObserver>) {
            viewModel.transferObserver = uploadResult.value
            viewModel.transferObserver?.setTransferListener(
                object : TransferListener {
                    override fun onStateChanged(
                        id: Int,
                        state: TransferState?,
                    ) {
                        // Only COMPLETED and FAILED end the flow; intermediate states such as in
                        // progress or paused are ignored, leaving finish() for a later callback.
                        when (state) {
                            TransferState.COMPLETED -> {
                                viewModel.statusLiveData.postValue(viewModel.app.getString(R.string.upload_successful))
                                viewModel.finish()
                            }

                            TransferState.FAILED -> {
                                // A FAILED state reuses the error handler with no exception, so
                                // only the failure message is posted.
                                onError(id, null)
                            }

                            else -> {
                            }
                        }
                    }

                    override fun onProgressChanged(
                        id: Int,
                        bytesCurrent: Long,
                        bytesTotal: Long,
                    ) {
                    }

                    override fun onError(
                        id: Int,
                        ex: Exception?,
                    ) {
                        if (ex != null) {
                            Timber.d(ex)
                        }
                        // postValue lets these status updates come from whichever thread delivers
                        // the transfer callbacks.
                        val msg = viewModel.app.getString(R.string.upload_failed)
                        viewModel.statusLiveData.postValue(msg)
                        viewModel.finish()
                    }
                },
            )
        } else {
            val msg = viewModel.app.getString(R.string.upload_failed)
            viewModel.statusLiveData.postValue(msg)
            viewModel.finish()
        }
    }
}
