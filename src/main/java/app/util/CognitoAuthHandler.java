/*
 * Signs a user in through the Cognito SDK with credentials fixed at construction and forwards
 * every callback to a wrapped handler. When the SDK asks for authentication details, the wrapped
 * handler is called first. This class then sets the username, the password and an instance-id
 * validation entry read from preferences, and continues the task. On success, claims from the ID
 * token are copied into the preference store only if the token has not expired by the app clock,
 * and the wrapped handler is told of success either way. MFA, challenge and failure callbacks
 * reach the wrapped handler unchanged.
 */
package app.util;

import android.content.Context;

import app.preferences.PreferenceStore;
import app.util.helpers.AppUtils;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;

import dagger.hilt.EntryPoints;

import java.util.Date;
import java.util.HashMap;

/**
 * Wraps an {@link AuthenticationHandler}: stores the claims of a valid session and
 * supplies the given credentials as {@link AuthenticationDetails}.
 */
public final class CognitoAuthHandler implements AuthenticationHandler {
    /**
     * Receives every callback, after this class's own handling where there is any.
     */
    public final AuthenticationHandler delegate;
    public final String username;
    public final String password;
    public final Context context;

    public CognitoAuthHandler(Context context, String username, String password, AuthenticationHandler delegate) {
        this.context = context;
        this.username = username;
        this.password = password;
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(CognitoUserSession userSession, CognitoDevice newDevice) {
        // Expiry is compared with the clock obtained through AppProvider. With an expired token no
        // preference changes, but the wrapped handler still hears of success.
        Date jwtExpiryTime = userSession.getIdToken().getExpiration();
        AppProvider appProvider = EntryPoints.get(context.getApplicationContext(), AppProvider.class);
        Date currentTime = appProvider.getTimeProvider().getCurrentTime().getDate();
        if (jwtExpiryTime.getTime() > currentTime.getTime()) {
            String idToken = userSession.getIdToken().getJWTToken();
            PreferenceStore prefs = AppUtils.getPreferences(context);
            prefs.put("USERNAME", username);
            prefs.put("PASSWORD", password);
            prefs.put("SCHEMA_NAME", AppUtils.getTokenClaim(idToken, "schema_name"));
            prefs.put("COGNITO_USERNAME", AppUtils.getTokenClaim(idToken, "cognito:username"));
            // A token without a user_id claim stores "-1" rather than leaving the key unset.
            prefs.put("USER_ID", AppUtils.getTokenClaimOrDefault(idToken, "user_id", "-1"));
            prefs.put("CUSTOM_LOGO", AppUtils.getTokenClaim(idToken, "icon_url"));
            prefs.put("USER_TYPE", AppUtils.getTokenClaim(idToken, "user_type_code"));
            prefs.put("USER_FULL_NAME", AppUtils.getTokenClaim(idToken, "name"));
            prefs.put("USE_SPONSORED_ACCESS", AppUtils.getTokenIntClaim(idToken, "sponsored_access"));

            // Acceptance only moves forward. A stored 1 is kept even if the token says 0, while a
            // missing or 0 value is replaced by the token's claim.
            if (prefs.getInt("PRIVACY_POLICY_ACCEPTED", 0) == 0) {
                prefs.put("PRIVACY_POLICY_ACCEPTED", AppUtils.getTokenIntClaim(idToken, "has_accepted_policy"));
            }

            // Sponsored access is switched only when the claim is present; a missing claim leaves
            // the current state alone.
            Integer useSponsoredAccess = AppUtils.getTokenIntClaim(idToken, "sponsored_access");
            if (useSponsoredAccess != null)
                SponsoredAccessManager.updateSponsoredAccess(context, useSponsoredAccess);
        }
        delegate.onSuccess(userSession, newDevice);
    }

    @Override
    public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String userId) {
        // The wrapped handler sees the continuation before the credentials are set and the task is
        // continued here.
        delegate.getAuthenticationDetails(authenticationContinuation, userId);
        HashMap<String, String> validationData = new HashMap<>();
        validationData.put(
                "instance-id",
                AppUtils.getPreferences(context)
                        .getString("INSTANCE_ID"));
        AuthenticationDetails authenticationDetails = new AuthenticationDetails(
                username, password, validationData);
        authenticationContinuation.setAuthenticationDetails(authenticationDetails);
        authenticationContinuation.continueTask();
    }

    @Override
    public void getMFACode(MultiFactorAuthenticationContinuation continuation) {
        delegate.getMFACode(continuation);
    }

    @Override
    public void authenticationChallenge(ChallengeContinuation continuation) {
        delegate.authenticationChallenge(continuation);
    }

    @Override
    public void onFailure(Exception exception) {
        delegate.onFailure(exception);
    }
}
