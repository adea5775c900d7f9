/*
 * Handles the result of a token request after the privacy policy is accepted. The work runs in the
 * dialog's coroutine scope. With a non-blank token, it sends the acceptance to the server on the
 * IO dispatcher. Otherwise it stores the acceptance date locally through the dialog.
 */
package app.common.privacy

import android.content.Context
import app.result.ValueResult
import app.util.StringResultCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PolicyAcceptedListener(
    private val dialog: PrivacyPolicyDialogFragment,
    private val appContext: Context
) : StringResultCallback {

    override fun deliver(result: ValueResult<String>) {
        this.dialog.scope.launch {
            val currentTime =
                dialog.timeProvider.getCurrentTime()
            // The date is taken once before the branch, so both paths record the same time.
            val acceptedDate: String = currentTime.formatLocal("yyyy-MM-dd HH:mm:ss")

            // A failed result or a null or blank value skips the request and keeps the date
            // locally.
            if (result.success && !result.value.isNullOrBlank()) {
                val idToken = result.requireValue

                withContext(Dispatchers.IO) {
                    sendPolicyRequest(
                        this@PolicyAcceptedListener.dialog,
                        acceptedDate,
                        this@PolicyAcceptedListener.appContext,
                        idToken
                    )
                }
            } else {
                dialog.savePolicyAcceptedDate(acceptedDate)
            }
        }
    }
}
