/*
 * Posts a privacy policy body through postPrivacyPolicy. handleResponse then removes the stored
 * acceptance-date preference for any response it receives.
 */
package app.sync.upload

import android.content.Context
import app.preferences.PreferenceStore
import app.sync.api.SyncApi
import app.sync.base.BasePostRequest
import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.sync.dto.PrivacyPolicyBody
import com.peldato.pplus2.sync.dto.PrivacyPolicyResponse
import retrofit2.Call

class PrivacyPolicyTask(context: Context,
                        db : PplusDb,
                        private val preferences: PreferenceStore,
                        authToken: String,
                        sponsoredAccess: Int,
                        body: PrivacyPolicyBody) : BasePostRequest<PrivacyPolicyResponse, PrivacyPolicyBody>(
    context, db, authToken, sponsoredAccess, body) {
    override fun createCall(api: SyncApi, authToken: String, sponsoredAccess: Int, request: PrivacyPolicyBody): Call<PrivacyPolicyResponse> {
        return api.postPrivacyPolicy(authToken, sponsoredAccess, request)
    }

    override fun handleResponse(response: PrivacyPolicyResponse) {
        // The response's contents are never read; receiving one is enough to trigger the removal.
        // The preference store is held by this class itself, not passed to the base class.
        preferences.remove("PRIVACY_POLICY_ACCEPTED_DATE")
    }
}
