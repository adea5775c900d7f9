package app.api.request;

import f.l.a.k;

public class AuthRequest {

    /**
     * Fixed at "ANDROID"; neither the constructor nor any setter changes it.
     */
    @k(name = "platform")
    private String appPlatform = "ANDROID";

    @k(name = "cognito_username")
    private String cognitoUsername;

    @k(name = "token")
    private String firebaseToken;

    public AuthRequest(String cognitoUsername, String firebaseToken) {
        this.cognitoUsername = cognitoUsername;
        this.firebaseToken = firebaseToken;
    }
}
