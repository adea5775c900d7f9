/*
 * Uploads the acceptance date with the given token through PrivacyPolicyTask. If the upload
 * reports failure, it stores the date locally instead.
 */
package app.common.privacy

import android.content.Context
import app.sync.upload.PrivacyPolicyTask
import com.peldato.pplus2.sync.dto.PrivacyPolicyBody

suspend fun sendPolicyRequest(
    dialog: PrivacyPolicyDialogFragment,
    acceptedDate: String,
    context: Context,
    authToken: String
) {
    val result = PrivacyPolicyTask(
        context,
        dialog.db,
        dialog.preferences,
        authToken,
        dialog.requestParamProvider.getSponsoredAccess(),
        PrivacyPolicyBody(uploadDate = acceptedDate)
    ).execute()
    // A successful upload leaves the stored date unchanged here.
    if (!result.success) {
        dialog.savePolicyAcceptedDate(acceptedDate)
    }
}
