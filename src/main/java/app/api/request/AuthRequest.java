/*
 * Holds the body of an auth request for Moshi, pairing a username and token under fixed JSON keys
 * with a platform field preset to ANDROID.
 */
package app.api.request;

import com.squareup.moshi.Json;

public class AuthRequest {

    @Json(name = "platform")
    private String appPlatform = "ANDROID";

    @Json(name = "cognito_username")
    private String cognitoUsername;

    @Json(name = "token")
    private String firebaseToken;

    public AuthRequest(String cognitoUsername, String firebaseToken) {
        this.cognitoUsername = cognitoUsername;
        this.firebaseToken = firebaseToken;
    }
}
