package app.util

import android.content.Context
import app.util.helpers.getPreferences
import com.amazonaws.ClientConfiguration
import com.amazonaws.auth.AWSCredentialsProvider
import com.amazonaws.auth.AWSEnhancedCognitoIdentityProvider
import com.amazonaws.auth.AnonymousAWSCredentials
import com.amazonaws.auth.CognitoCredentialsProvider
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.S3ClientOptions

/**
 * The settings that point the AWS clients at other hosts than their region's (the backend stand-in in tests):
 * COGNITO_HOST for the identity pool as for the user pool, S3_HOST for the object storage (buckets in the path).
 * Unset, the clients talk to the region's hosts.
 */
object AwsHosts {

    @JvmStatic
    fun credentialsProvider(
        context: Context,
        identityPoolId: String,
        region: Regions,
        configuration: ClientConfiguration
    ): CognitoCredentialsProvider {
        val host = context.getPreferences().get("COGNITO_HOST")
            ?: return CognitoCredentialsProvider(identityPoolId, region, configuration)
        val identity = AmazonCognitoIdentityClient(AnonymousAWSCredentials(), configuration).apply { setEndpoint(host) }
        return CognitoCredentialsProvider(AWSEnhancedCognitoIdentityProvider(null, identityPoolId, identity), identity)
    }

    /** The S3 client; with S3_HOST set it stays on that host (TransferUtility sets the region, which would move it). */
    @JvmStatic
    fun s3Client(
        context: Context,
        credentials: AWSCredentialsProvider,
        region: Region,
        configuration: ClientConfiguration
    ): AmazonS3Client {
        val host = context.getPreferences().get("S3_HOST") ?: return AmazonS3Client(credentials, region, configuration)
        return object : AmazonS3Client(credentials, region, configuration) {
            override fun setRegion(region: Region) {
                super.setRegion(region)
                setEndpoint(host)
            }
        }.apply {
            setEndpoint(host)
            setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build())
        }
    }
}
