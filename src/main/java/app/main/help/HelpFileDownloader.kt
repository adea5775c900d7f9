/*
 * Receives the result of an ID-token request and, on success, downloads the named help file from
 * S3 into the app's files/help folder, reporting back to the HelpActivity. deliver reads Cognito
 * settings from the AWS configuration, builds a credentials provider whose logins map ties the
 * token to the user pool, then an S3 client and TransferUtility, and starts the transfer. The
 * listener opens the file on COMPLETED and shows an error on FAILED or onError.
 */
package app.main.help

import android.content.Context
import android.util.Pair
import app.result.ValueResult
import app.util.AwsHosts
import app.util.StringResultCallback
import app.util.helpers.AppUtils
import com.amazonaws.ClientConfiguration
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.RegionUtils
import com.amazonaws.regions.Regions
import com.peldato.pplus2.main.help.HelpActivity
import org.json.JSONException
import java.io.File
import java.util.HashMap
import timber.log.Timber

/**
 * Callback that downloads a help file from S3 once an ID token is available.
 */
class HelpFileDownloader(
    private val activity: HelpActivity,
    private val fileName: String
) : StringResultCallback {

    override fun deliver(result: ValueResult<String>) {
        // A failed token result stops here with a generic error, before the loading dialog is
        // shown or any download starts.
        if (!result.success) {
            activity.showDownloadError(Exception())
            return
        }
        AppUtils.showDialog(activity, activity.loadingDialog)
        val context: Context = activity
        val idToken = result.requireValue

        val listener = object : TransferListener {
            override fun onStateChanged(id: Int, state: TransferState?) {
                if (state == null) return
                // Only COMPLETED and FAILED are acted on; other transfer states such as
                // in-progress or waiting fall through with no effect.
                when (state) {
                    TransferState.COMPLETED -> activity.openHelpFile(fileName, true)
                    TransferState.FAILED -> activity.showDownloadError(Exception("Error during download: $id"))
                    else -> {}
                }
            }

            override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
            }

            override fun onError(id: Int, ex: Exception) {
                activity.showDownloadError(ex)
            }
        }

        // This is the same files/help folder that HelpFileProvider resolves tutorial names
        // against, so a completed download is where it looks.
        val directory = File("${context.filesDir}/help")
        if (!directory.exists()) directory.mkdirs()
        val file = File(directory, fileName)

        var poolId = ""
        var region = ""
        var userPoolId = ""
        val awsConfiguration = AppUtils.getAwsConfiguration(context)
        // A JSON error or missing object is only logged; the three values keep their initial
        // values and the credentials provider below is still built from them.
        try {
            val credentialsObj = awsConfiguration.optJsonObject("CredentialsProvider")
            val cognitoObj = credentialsObj
                .getJSONObject("CognitoIdentity")
                .getJSONObject("Default")
            poolId = cognitoObj.getString("PoolId")
            region = cognitoObj.getString("Region")
            userPoolId = awsConfiguration.optJsonObject("CognitoUserPool").getString("PoolId")
        } catch (ex: JSONException) {
            Timber.e(ex)
        } catch (ex: NullPointerException) {
            Timber.e(ex)
        }

        val clientConfig = ClientConfiguration().apply {
            val preferences = AppUtils.getPreferences(context)
            val useProxy = preferences.getInt("USE_SPONSORED_ACCESS", -1)
            // Only a stored value of 2 routes traffic through the proxy; the default of -1 and any
            // other value leave the client without one.
            if (useProxy == 2) {
                proxyHost = "proxy.example"
                proxyPort = 8080
            }
        }
        val credentialsProvider = AwsHosts.credentialsProvider(context, poolId, Regions.fromName(region), clientConfig)
        val logins = HashMap<String, String>()
        // The key is Cognito's provider name, e.g. region ap-southeast-1 and pool <pool> give
        // cognito-idp.ap-southeast-1.amazonaws.com/<pool>, mapped to the ID token.
        logins["cognito-idp.$region.amazonaws.com/$userPoolId"] = idToken
        credentialsProvider.setLogins(logins)

        val s3Client = AwsHosts.s3Client(context, credentialsProvider, RegionUtils.getRegion("ap-southeast-1"), clientConfig)

        val transferUtility = TransferUtility.builder()
            .context(context)
            .awsConfiguration(awsConfiguration)
            .s3Client(s3Client)
            .build()

        // The object key is the plain file name, and the listener above receives every state
        // change for this transfer.
        val downloadObserver = transferUtility.download("edtr-resources", fileName, file, listener)

        Pair(transferUtility, downloadObserver.id)
    }
}
