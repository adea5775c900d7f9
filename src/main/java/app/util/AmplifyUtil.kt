/*
 * Signs in to a Cognito user pool to obtain an ID token, and builds an S3 TransferUtility whose
 * credentials come from that token. fetchIdToken returns the token from the cached session while
 * it is unexpired. Otherwise it reads the stored username and password and calls login with an
 * AuthCallback. login runs on a background coroutine: it signs the user out, then asks Cognito for
 * a new session. AuthCallback stores a successful session in the shared field that fetchIdToken
 * checks first.
 */
package app.util

import android.content.Context
import app.result.ValueResult
import app.util.helpers.AppUtils
import com.amazonaws.ClientConfiguration
import com.amazonaws.auth.CognitoCredentialsProvider
import com.amazonaws.mobile.config.AWSConfiguration
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.exceptions.CognitoNotAuthorizedException
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler
import com.amazonaws.mobileconnectors.cognitoidentityprovider.util.CognitoDeviceHelper
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.RegionUtils
import com.amazonaws.regions.Regions
import com.amazonaws.services.cognitoidentityprovider.model.NotAuthorizedException
import com.amazonaws.services.s3.AmazonS3Client
import com.peldato.pplus2.R
import com.peldato.pplus2.login.activity.LoginActivity
import com.peldato.pplus2.utils.AwsUtil
import dagger.hilt.android.EntryPointAccessors
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import timber.log.Timber

object AmplifyUtil {

    /**
     * Written only by AuthCallback.onSuccess and read by fetchIdToken; null until the first
     * successful sign-in in this process.
     */
    private var session: CognitoUserSession? = null

    /**
     * The listener is called at once when a cached token is still valid, and later from
     * AuthCallback after a new sign-in. Missing stored credentials give
     * InvalidCredentialsException without any network call.
     */
    fun fetchIdToken(context: Context, listener: (result: ValueResult<String>) -> Unit) {
        session?.run {
            // An expired cached session is not refreshed here; it falls through to a full sign-in
            // with the stored password.
            if (isSessionValid(this)) {
                listener(ValueResult.SuccessResult(idToken.jwtToken))
                return
            }
        }
        val preferences = EntryPointAccessors.fromApplication(context.applicationContext, PreferenceProvider::class.java).getComponent()
        val userName = preferences.get("USERNAME")
        val password = preferences.get("PASSWORD")
        // Both values are needed; if either is absent the listener gets an error.
        if (userName != null && password != null) {
            login(context = context, username = userName, password = password, AuthCallback(context, listener))
        } else {
            listener(ValueResult.ErrorResult(AwsUtil.InvalidCredentialsException()))
        }
    }

    /**
     * Sign out any cached user, then authenticate with the provided username & password
     */
    fun login(context: Context, username: String, password: String, handler: AuthenticationHandler) {
        // login returns immediately, and results reach the caller only through handler.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // If the pool configuration cannot be parsed, this block just ends. The second
                // block then reaches getCognitoUserPool again and reports through
                // handler.onFailure.
                val user = try {
                    AppUtils.getCognitoUserPool(context)
                } catch (e: JSONException) {
                    Timber.d(e)
                    return@withContext false
                }.getUser(username)
                try {
                    user.apply {
                        // Clearing the cached device and signing out drops the user's stored
                        // tokens, so the session request below has to authenticate with the given
                        // password.
                        CognitoDeviceHelper.clearCachedDevice(userId, userPoolId, context)
                        signOut()
                    }
                    true
                } catch (e: Exception) {
                    // Sign-out failures are only logged and do not stop the sign-in that follows.
                    Timber.d(e)
                    false
                }
            }
            // withContext suspends until the sign-out block above finishes, so sign-out always
            // comes before getSession.
            withContext(Dispatchers.IO) {
                try {
                    AppUtils.getCognitoUserPool(context)
                            .getUser(username)
                            .getSession(CognitoAuthHandler(context, username, password, handler))
                } catch (e: JSONException) {
                    Timber.d(e)
                    // Only JSONException is caught here, and handler.onFailure runs on the IO
                    // dispatcher thread.
                    handler.onFailure(e)
                }
            }
        }
    }

    /**
     * Create and configure AWS TransferUtility for uploading files to S3
     * @return TransferUtility
     */
    @Throws(JSONException::class, NullPointerException::class)
    suspend fun getTransferUtility(context: Context, idToken: String): TransferUtility {
        // Errors are not caught here: JSONException and NullPointerException from the
        // configuration reads reach the caller, as @Throws declares.
        return withContext(Dispatchers.IO) {

            val awsConfig = AWSConfiguration(context, R.raw.aws_configuration)

            // If the configuration has no such section, optJsonObject returns null and the next
            // call throws NullPointerException.
            val cognitoJson = awsConfig.optJsonObject("CredentialsProvider")
                    .getJSONObject("CognitoIdentity")
                    .getJSONObject("Default")

            val userPoolJson = awsConfig.optJsonObject("CognitoUserPool")
            val identityPoolId = cognitoJson.getString("PoolId")
            val identityServiceRegion: String = cognitoJson.getString("Region")
            val userPoolId = userPoolJson.getString("PoolId")
            val clientConfiguration = ClientConfiguration()

            val preferences = EntryPointAccessors.fromApplication(context.applicationContext, PreferenceProvider::class.java).getComponent()
            // A proxy is set only when the stored value is exactly 2; when the key is absent, the
            // default -1 means no proxy.
            preferences.getInt("USE_SPONSORED_ACCESS", -1).takeIf { it == 2 }?.apply {
                clientConfiguration.proxyHost = "proxy.example"
                clientConfiguration.proxyPort = 8080
            }

            // The credentials provider and the S3 client get the same clientConfiguration, so both
            // use the proxy setting.
            val credentialsProvider = AwsHosts.credentialsProvider(
                    context,
                    identityPoolId,
                    Regions.fromName(identityServiceRegion),
                    clientConfiguration
            )
            credentialsProvider.apply {
                logins = HashMap<String, String>().apply {
                    // The key joins the identity region with the user pool id. For example, region
                    // "eu-west-1" and pool "eu-west-1_abc" give
                    // "cognito-idp.eu-west-1.amazonaws.com/eu-west-1_abc".
                    put("cognito-idp.$identityServiceRegion.amazonaws.com/$userPoolId", idToken)
                }
            }

            val s3 = AwsHosts.s3Client(
                    context,
                    credentialsProvider,
                    RegionUtils.getRegion(identityServiceRegion),
                    clientConfiguration
            )

            TransferUtility.builder()
                    .context(context)
                    .awsConfiguration(awsConfig)
                    .s3Client(s3)
                    .build()
        }
    }

    /**
     * Validate that ID token associated with session is unexpired
     * @param session AWS CognitoUserSession
     * @return True if token is unexpired
     */
    private fun isSessionValid(session: CognitoUserSession): Boolean = (session.idToken.expiration.time > Date().time)

    /**
     * Callback handling the result of the Cognito sign-in
     */
    class AuthCallback(
            private val context: Context,
            private val callback: (result: ValueResult<String>) -> Unit
    ) : AuthenticationHandler {

        /**
         * Session successfully created, store it and notify listeners with the ID token
         */
        override fun onSuccess(userSession: CognitoUserSession, newDevice: CognitoDevice?) {
            // The session is stored before its expiry is checked, so an expired session is cached
            // too. fetchIdToken then treats it as invalid and signs in again.
            session = userSession
            val result = try {
                if (userSession.idToken.expiration.time > Date().time) {
                    ValueResult.SuccessResult(userSession.idToken.jwtToken)
                } else {
                    ValueResult.ErrorResult(AwsUtil.TokenExpiredException())
                }
            } catch (e: Exception) {
                // Any failure while reading the token becomes a generic localized message instead
                // of the original exception.
                ValueResult.ErrorResult(Exception(context.getString(R.string.something_went_wrong)))
            }
            callback(result)
        }

        // This is a no-op, so if Cognito asks for authentication details, the callback gets no
        // result from this path.
        override fun getAuthenticationDetails(authenticationContinuation: AuthenticationContinuation?, userId: String?) {
            //Do nothing
        }

        // This is also a no-op, so an MFA request leaves the callback without a result.
        override fun getMFACode(multiFactorAuthenticationContinuation: MultiFactorAuthenticationContinuation?) {
            //Do nothing
        }

        /**
         * Sign-in failed, notify listeners or send the user back to login
         */
        override fun onFailure(exception: Exception?) {
            Timber.d(exception)
            when (exception) {
                // A null exception still produces an error result, wrapping an empty Exception.
                null -> callback(ValueResult.ErrorResult(Exception()))
                is CognitoNotAuthorizedException, is NotAuthorizedException -> {
                    // For not-authorized errors, the callback is not invoked; the user is sent to
                    // the login screen with the auto-logout extra.
                    context.startActivity(LoginActivity.createIntentWithExtra(context, "PARAM_AUTO_LOGOUT"))
                }
                is NullPointerException -> callback(ValueResult.ErrorResult(AwsUtil.SignInFailedException()))
                else -> callback(ValueResult.ErrorResult(exception))
            }
        }

        override fun authenticationChallenge(continuation: ChallengeContinuation) {
            // Only the new-password challenge is handled. Any other challenge is reported to the
            // callback as a sign-in error.
            if (continuation.challengeName.contains("NEW_PASSWORD_REQUIRED")) {
                context.startActivity(LoginActivity.createIntentWithExtra(context, "PARAM_AUTO_LOGOUT"))
            } else {
                callback(ValueResult.ErrorResult(AwsUtil.SignInFailedException()))
            }
        }
    }

}
