package app.main.splash

import android.util.Base64
import app.api.request.AuthRequest
import app.sync.services.ApiProvider
import app.util.helpers.AppUtils
import com.peldato.pplus2.main.splash.SplashViewModel
import org.json.JSONObject
import retrofit2.Response
import timber.log.Timber

class SyncFirebaseTokenCoroutine (
    private val viewModel: SplashViewModel,
    private val token: String,
    private val username: String) {

    /**
     * execute blocks on the network, so this must be called off the main thread.
     */
    fun syncFirebaseToken() {
        // A token without a readable cognito:username claim ends the sync before any request is
        // made.
        val cognitoUsername = getPayloadProperty(token, "cognito:username") ?: return
        val authRequest = AuthRequest(cognitoUsername, username)
        val apiVersion = viewModel.apiVersionProvider.getSponsoredAccess()
        val firebaseCall = ApiProvider.getInstance(viewModel.context).getFirebaseApi().fetchFirebase(token, apiVersion, authRequest)
        var response: Response<Any?>? = null
        // If execute throws, response stays null and the sync ends after logging.
        try {
            response = firebaseCall.execute()
        } catch (e: Exception) {
            Timber.e(e)
        }
        if (response == null) {
            return
        }
        if (response.isSuccessful) {
            viewModel.preferences.putString("FIREBASE_TOKEN", username)
        } else {
            AppUtils.logError(response)
        }
    }

    /**
     * Parses property from base64 encoded JWT token payload (json).
     * @param token a base64 encoded ID (JWT) token
     * @param attribute property key
     * @return String value associated with the key, or null if it cannot be read
     */
    fun getPayloadProperty(token: String, attribute: String): String? {
        // Get the middle portion
        val encoded = token.split("\\.".toRegex()).toTypedArray()[1]
        // Decode base64
        val decoded = Base64.decode(encoded, Base64.URL_SAFE)
        // Bad UTF-8 or JSON, or a missing key, returns null instead of throwing.
        try {
            val decodedString = String(decoded, Charsets.UTF_8)
            // Parse json tokens
            return JSONObject(decodedString).getString(attribute)
        } catch (e: Exception) {
            Timber.e("getPayloadProperty: Unable to parse token: No value for $attribute")
        }
        return null
    }
}
