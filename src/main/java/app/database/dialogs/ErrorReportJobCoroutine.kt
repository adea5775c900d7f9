/*
 * Runs the whole error-report flow on the IO dispatcher: check connectivity, build the report,
 * then upload it. The flow stops with a user message at the first step that fails. The report is
 * only built once internet access is confirmed, so no data is zipped when it cannot be sent.
 */
package app.database.dialogs

import com.peldato.pplus2.R
import com.peldato.pplus2.datalayer.activity.ManageDatabaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ErrorReportJobCoroutine internal constructor(
    private val viewModel: ManageDatabaseViewModel,
    private val details: String,
    private val withAttachments: Boolean
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            val hasInternet = withContext(Dispatchers.IO) {
                HasInternetCoroutine(viewModel).invoke()
            }
            if (!hasInternet) {
                viewModel.messenger.showMessage(
                    viewModel.app.getString(R.string.no_internet_connection_available)
                )
                // This returns only from the outer withContext block, which ends invoke without
                // building a report.
                return@withContext
            }

            val report = withContext(Dispatchers.IO) {
                ErrorReportFileCoroutine(viewModel, details, withAttachments).invoke()
            }
            if (report == null) {
                viewModel.messenger.showMessage(
                    viewModel.app.getString(R.string.something_went_wrong_please_try_again)
                )
                return@withContext
            }
            withContext(Dispatchers.IO) {
                UploadErrorReport(viewModel, report).run()
            }
        }
    }
}
