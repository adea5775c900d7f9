/*
 * Runs the sign-in screen. It reads a username and password, then either hands them to a
 * background Cognito login task, with this activity as the authentication handler, or checks them
 * offline against credentials saved by an earlier login. Success on either path saves the login
 * mode and replaces the task with the splash screen. A new-password challenge goes through
 * FirstLoginActivity and comes back via onActivityResult, where the saved continuation is resumed.
 * onCreate also shows dialogs requested by launch extras, requests location permissions that start
 * a tracker, and may open a biometric prompt that refills the saved password and reruns the same
 * login.
 */
package com.peldato.pplus2.login.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.NewPasswordContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;
import com.peldato.pplus2.main.splash.SplashActivity;
import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import app.base.AppInitializer;
import app.base.AppInitializerCoroutine;
import app.core.client.login.ui.BaseActivity;
import app.core.client.login.ui.BadImeiListener;
import app.core.client.login.ui.AutoLogoutListener;
import app.core.client.login.ui.EnableFingerprintListener;
import app.core.client.login.ui.FingerprintClickListener;
import app.core.client.login.ui.InactiveUserListener;
import app.core.client.login.ui.LoginClickListener;
import app.core.client.login.ui.LoginFailureRunnable;
import app.core.client.login.ui.NoDeviceAccessListener;
import app.core.client.login.ui.OfflineDisabledListener;
import app.core.client.login.ui.SponsoredAccessListener;
import app.core.client.login.ui.TokenExpiredListener;
import app.core.client.login.ui.UtilitiesClickListener;
import app.sync.services.ApiProvider;
import app.location.tracking.LocationTrackerManager;
import app.core.client.util.AppProviders;
import app.core.client.util.AuthService;
import app.util.CrashLogger;
import app.util.SponsoredAccessManager;
import app.preferences.PreferenceStore;
import app.attendance.dao.UserMatrixDaoImpl;
import app.attendance.dao.StoreDao;

import app.util.helpers.AppUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import timber.log.Timber;

/**
 * A login screen that offers login via username/password.
 */

public class LoginActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, AuthenticationHandler {
    /**
     * Room database; its user matrix DAO must report at least one row before an offline login is
     * allowed.
     */
    public PplusDb db;

    /**
     * Passed to AppInitializerCoroutine, which onCreate starts on the IO dispatcher.
     */
    public AppInitializer dataRepository;

    public Button loginButton;

    public ImageView utilitiesIcon;

    public EditText usernameInput;

    public EditText passwordInput;

    public TextInputLayout usernameLayout;

    public TextInputLayout passwordLayout;

    public LinearLayout progressLayout;

    /**
     * Chooses between the online Cognito login and the offline check in attemptLogin. Its state is
     * saved as LOGIN_ONLINE once a login succeeds.
     */
    public CheckBox loginOnlineCheckBox;

    public TextView appVersionText;

    public ImageView loginLogo;

    public LinearLayout sponsoredDataBanner;

    public TextView sponsoredDataBannerText;

    /**
     * Made visible in onCreate only when biometrics are available and a password is saved.
     */
    public ImageView fingerprintIcon;

    /**
     * Kept between authenticationChallenge and the FirstLoginActivity result (request code 6),
     * where it is answered with the new password. It stays null until a NEW_PASSWORD_REQUIRED
     * challenge arrives.
     */
    public NewPasswordContinuation newPasswordContinuation = null;

    /**
     * Holds USERNAME, PASSWORD, USE_FINGERPRINT, CUSTOM_LOGO and LOGIN_ONLINE. A non-null saved
     * PASSWORD is what enables both offline and biometric login.
     */
    public PreferenceStore sessionStore;

    /**
     * Both prompt fields are rebuilt on each promptBiometricLogin call while fingerprint use is
     * enabled.
     */
    public BiometricPrompt.PromptInfo biometricPromptInfo;
    public BiometricPrompt biometricPrompt;

    /**
     * Last values read by attemptLogin; the username is already lower-cased.
     */
    public String username;
    public String password;

    /**
     * onPermissionsGranted compares the granted list with this array's length of two to decide
     * whether tracking may start.
     */
    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Delegates with null as the extra name. The resulting intent still disables the automatic
     * biometric prompt.
     */
    public static Intent createIntent(Context context) {
        return createIntentWithExtra(context, null);
    }

    /**
     * Sets the given extra (for example PARAM_TOKEN_ERROR, read in onCreate) to true and
     * PARAM_SHOW_BIOMETRIC to false, so intents built here never auto-prompt for biometrics.
     * NEW_TASK with CLEAR_TASK makes this screen the only activity of its task, which lets the
     * isTaskRoot check in onCreate pass.
     */
    public static Intent createIntentWithExtra(Context context, String extra) {
        return new Intent(context, LoginActivity.class)
                .putExtra(extra, true)
                .putExtra("PARAM_SHOW_BIOMETRIC", false)
                .addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /**
     * Saves the chosen login mode and opens the splash screen.
     */
    public final void navigateToSplash() {
        // Saves the mode used for this successful login under LOGIN_ONLINE.
        sessionStore.put("LOGIN_ONLINE",
                loginOnlineCheckBox.isChecked());
        // The flags clear the task, so going back from the splash screen cannot return here.
        // finish() also ends this instance explicitly.
        startActivity(new Intent(this, SplashActivity.class).addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    /**
     * Validates the input and logs in online or offline.
     */
    public final void attemptLogin() {
        // Inputs are locked and the button hidden first, so each failing check below calls
        // setLoadingState(false) to hand control back.
        setLoadingState(true);

        if (usernameInput == null || passwordInput == null) {
            // still not ready, so bail
            return;
        }

        // force username to be lower case
        username = usernameInput.getText().toString().toLowerCase(Locale.ROOT);
        // An empty username gets its field flagged and focused, and any stale password error is
        // cleared before returning.
        if (username.length() < 1) {
            usernameLayout.setError(getString(R.string.please_enter_your_username));
            usernameInput.setFocusableInTouchMode(true);
            usernameInput.requestFocus();
            passwordLayout.setError(null);
            setLoadingState(false);
            return;
        }
        usernameLayout.setError(null);

        // The password is taken exactly as typed; only the username is lower-cased. An empty
        // password is flagged the same way.
        password = passwordInput.getText().toString();
        if (password.length() < 1) {
            passwordLayout.setError(getString(R.string.please_enter_your_password));
            passwordInput.requestFocus();
            usernameLayout.setError(null);
            setLoadingState(false);
            return;
        }
        passwordLayout.setError(null);

        AppUtils.hideKeyboard(loginButton);

        // Online login needs a connection. The Cognito task runs on GlobalScope and reports
        // through this activity's AuthenticationHandler methods (onSuccess, onFailure,
        // authenticationChallenge), not through a return value.
        if (loginOnlineCheckBox.isChecked()) {
            if (AppUtils.isNetworkConnected(this)) {
                BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        new AuthService.LoginTask(this, username, password, this, null));
            } else {
                // Without a network, the idle view is restored and the online checkbox stays
                // checked.
                setLoadingState(false);
                showErrorDialog(getString(R.string.cannot_connect_to_server));
            }
        } else {
            // Login Offline
            if (((StoreDao) AppProviders.getDatabase(this).storeDao())
                    .countActiveStores() <= 0) {
                // Offline login needs the data of an earlier sync
                StoreDao storeDao = (StoreDao) AppProviders.getDatabase(this).storeDao();
                // With no active stores, the app_data_version rows are counted through Room's
                // query helpers, and an empty cursor counts as zero. Offline login is refused only
                // when both counts are zero.
                RoomSQLiteQuery appVersionQuery = RoomSQLiteQuery.acquire("SELECT count(*) FROM app_data_version", 0);
                // Room rejects this blocking query if it is called inside a suspending
                // transaction.
                storeDao.database.assertNotSuspendingTransaction();
                Cursor cursor = DBUtil.query(storeDao.database, appVersionQuery, false, null);
                int appVersionsCount;
                try {
                    appVersionsCount = cursor.moveToFirst() ? cursor.getInt(0) : 0;
                } finally {
                    // Both the cursor and the pooled query object are released even when reading
                    // fails.
                    cursor.close();
                    appVersionQuery.release();
                }
                // With no synced data at all, the user is told to log in online and the checkbox
                // is switched back to online for the next try.
                if (appVersionsCount <= 0) {
                    setLoadingState(false);
                    showErrorDialog(getString(
                            R.string.you_need_to_be_online_for_initial_login));
                    loginOnlineCheckBox.setChecked(true);
                    return;
                }
            }

            // These are the credentials of a previous login; onSuccess is what writes PASSWORD.
            String previousUsername = sessionStore.get(
                    "USERNAME");
            String previousPassword = sessionStore.get(
                    "PASSWORD");

            // Offline login is impossible without a saved password. The non-cancelable dialog
            // passes control to OfflineDisabledListener.
            if (previousPassword == null || previousPassword.length()
                    == 0) {
                AlertDialog.Builder alert =
                        new AlertDialog.Builder(this);
                alert.setMessage(R.string.offline_login_disabled);
                alert.setPositiveButton(getString(android.R.string.ok),
                        new OfflineDisabledListener(this));
                alert.setCancelable(false);

                AppUtils.showDialogSafely(this, alert.create());
                setLoadingState(false);
                return;
            }

            PreferenceStore sharedPrefs =
                    AppProviders.getPreferences(this);

            // Offline login also needs a stored sync version code of at least 72 (0 when never
            // stored) and at least one user matrix row. For example, a stored 71 forces online
            // login, and the checkbox is preselected for it.
            if (sharedPrefs.getInt(
                    "PREVIOUS_APP_SYNC_VERSION_CODE",
                    0) < 72 || !((UserMatrixDaoImpl) db.userMatrixDao())
                    .hasAnyMatrixRows()) {
                showErrorDialog(getString(R.string.login_online_is_required));
                loginOnlineCheckBox.setChecked(true);
                setLoadingState(false);
                return;
            }

            // The username is compared ignoring case and the password exactly. A typed "Alice"
            // becomes "alice" and matches a saved "alice", but "Secret" does not match a saved
            // "secret".
            if (username.equalsIgnoreCase(previousUsername) &&
                    password.equals(previousPassword)) {
                navigateToSplash();
            } else {
                showErrorDialog(getString(R.string.invalid_username_or_password));
                setLoadingState(false);
            }
        }
    }

    /**
     * Shows a sign-in failure dialog with the given message.
     */
    public final void showErrorDialog(String message) {
        // OK has no listener, so the dialog only dismisses; every caller resets the loading state
        // itself.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.sign_in_failed);
        alert.setMessage(message);
        alert.setPositiveButton(android.R.string.ok, null);
        AppUtils.showDialogSafely(this, alert.create());
    }

    /**
     * Prompts for a biometric login if it is enabled, otherwise offers to enable it.
     */
    public final void promptBiometricLogin() {
        // Biometric login can only refill a saved password, so nothing happens when none is
        // stored.
        if (sessionStore.get("PASSWORD")
                == null) {
            return;
        }

        // When fingerprint use is enabled the prompt opens at once; otherwise the user is asked
        // whether to enable it.
        if (sessionStore.getBoolean(
                "USE_FINGERPRINT", false)) {

            BiometricPrompt.AuthenticationCallback authenticationCallback =
                    new BiometricPrompt.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationError(int errorCode,
                                CharSequence errString) {
                            // The codes listed end silently and leave the password field for the
                            // user. Any other error shows a toast and is logged.
                            switch (errorCode) {
                                // canceled, canceled by the user, negative button
                                case 5:
                                case 10:
                                case 13:
                                    break;
                                default:
                                    AppUtils.showShortToast(LoginActivity.this,
                                            "Something went wrong. " +
                                                    "Please enter your password"
                                                    +
                                                    " to login");
                                    Timber.e(errString.toString(), new Object[0]);
                            }

                        }

                        // A single rejected fingerprint needs no action here; only a final error
                        // or a success reaches the other callbacks.
                        @Override
                        public void onAuthenticationFailed() {
                        }

                        @Override
                        public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                            // Success re-reads the saved password and runs the normal
                            // attemptLogin, so the mode chosen by the checkbox, online or offline,
                            // still applies.
                            if (sessionStore.get(
                                    "PASSWORD")
                                    != null) {
                                passwordInput.setText(
                                        sessionStore.get("PASSWORD"));
                                attemptLogin();
                            }
                        }
                    };

            // The main executor keeps the callbacks above on the UI thread, where they touch
            // views.
            biometricPrompt =
                    new BiometricPrompt(this, ContextCompat.getMainExecutor(this),
                            authenticationCallback);
            // Without a device-credential fallback the library needs negative button text.
            // setConfirmationRequired(false) lets passive biometrics finish without an extra tap.
            BiometricPrompt.PromptInfo promptInfo = biometricPromptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle("Biometric login")
                    .setSubtitle("Log in using your biometric credential")
                    .setNegativeButtonText("Use password instead")
                    .setConfirmationRequired(false)
                    .build();
            // Any failure to open the prompt falls back to the same toast as an unexpected
            // authentication error.
            try {
                biometricPrompt.authenticate(promptInfo);
            } catch (Exception e) {
                AppUtils.showShortToast(this,
                        "Something went wrong. " +
                                "Please enter your password to login");
                Timber.e(e);
            }
        } else {
            // With fingerprint login off, the user is asked first; EnableFingerprintListener
            // handles yes, and cancel just dismisses.
            AlertDialog.Builder enableFingerprintDialogBuilder =
                    new AlertDialog.Builder(this);
            enableFingerprintDialogBuilder.setTitle("Enable Fingerprint Login");
            enableFingerprintDialogBuilder.setMessage("Do you want to enable " +
                    "login using fingerprints?");
            enableFingerprintDialogBuilder
                    .setNegativeButton(android.R.string.cancel, null);
            enableFingerprintDialogBuilder
                    .setPositiveButton(android.R.string.yes,
                            new EnableFingerprintListener(this));
            AppUtils.showDialogSafely(this,
                    enableFingerprintDialogBuilder.create());
        }
    }

    @Override
    public void onSuccess(CognitoUserSession userSession, CognitoDevice newDevice) {
        // The password is read from passwordInput rather than the password member. After a
        // new-password challenge, onActivityResult has put the new password in that field, so the
        // new one is what gets saved.
        sessionStore.put("PASSWORD", passwordInput.getText().toString());
        navigateToSplash();
    }

    @Override
    public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String userId) {
    }

    @Override
    public void getMFACode(MultiFactorAuthenticationContinuation continuation) {
        // Not required
    }

    @Override
    public void authenticationChallenge(ChallengeContinuation continuation) {
        // Only NEW_PASSWORD_REQUIRED is handled; for any other challenge nothing is done here.
        if (continuation.getChallengeName().contains("NEW_PASSWORD_REQUIRED")) {
            // The user has to choose a new password first
            newPasswordContinuation = (NewPasswordContinuation) continuation;
            // Request code 6 is matched in onActivityResult. The saved password is dropped because
            // it is about to be replaced.
            startActivityForResult(new Intent(this,
                    FirstLoginActivity.class), 6);
            sessionStore.remove("PASSWORD");
        }
    }

    @Override
    public void onFailure(Exception exception) {
        // The failure is logged locally and to the crash logger. The UI part goes through
        // runOnUiThread because the login task was launched on GlobalScope's default dispatcher,
        // off the main thread.
        Timber.e(exception, "onFailure: Login failed", new Object[0]);
        CrashLogger.INSTANCE.logException(exception);
        runOnUiThread(new LoginFailureRunnable(this, exception));
    }

    /**
     * Toggles the views between the idle and the in-progress state.
     */
    public final void setLoadingState(boolean inProgress) {
        // In progress, the button is hidden, the spinner shown, and both inputs and the mode
        // checkbox are locked.
        if (inProgress) {
            loginButton.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            usernameInput.setEnabled(false);
            passwordInput.setEnabled(false);
            loginOnlineCheckBox.setVisibility(View.INVISIBLE);
        } else {
            loginButton.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.INVISIBLE);
            // When idle, the password field is re-enabled, but the username only when none is
            // saved, so a remembered username stays locked as onCreate set it.
            passwordInput.setEnabled(true);

            if (sessionStore.get(
                    "USERNAME")
                    == null) {
                usernameInput.setEnabled(true);
            }
            loginOnlineCheckBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // If a permission was permanently denied, direct the user to the app settings
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Only a permanent denial opens the settings dialog; an ordinary denial is left alone
            // until the next request.
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @SuppressLint({"MissingPermission", "NewApi"})
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Tracking starts only when both location permissions arrive in one grant. If just coarse
        // location is granted, the size is 1 and the request is repeated with code 0.
        if (perms.size() == LOCATION_PERMISSIONS.length) {
            // trackerActive picks between the current tracker and the legacy one.
            if (LocationTrackerManager.getInstance(this).trackerActive) {
                LocationTrackerManager.getInstance(this).tracker.start();
            } else {
                LocationTrackerManager.getInstance(this).legacyTracker.start();
            }

        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.permission_rationale_splash),
                    0, LOCATION_PERMISSIONS);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 6 is the FirstLoginActivity result started by authenticationChallenge, and code 8
        // is handled too; other codes are ignored.
        switch (requestCode) {
            case 6:
                if (resultCode == Activity.RESULT_OK) {
                    // Expects FirstLoginActivity to return the new password under firstLoginResult
                    // along with RESULT_OK.
                    String newPassword = data.getStringExtra("firstLoginResult");
                    if (newPassword != null
                            && newPasswordContinuation != null) {
                        // Show the new password
                        passwordInput.setText(newPassword);
                        // Answer the new password challenge
                        newPasswordContinuation.setPassword(newPassword);
                        // Answering the continuation resumes the Cognito flow, whose outcome
                        // returns through onSuccess or onFailure.
                        newPasswordContinuation.continueTask();
                    } else {
                        showErrorDialog(getString(R.string.something_went_wrong));
                        setLoadingState(false);
                    }
                } else {
                    // If the new-password flow was cancelled, the idle view is restored; the saved
                    // password was already removed when the challenge arrived.
                    setLoadingState(false);
                }
                break;
            case 8:
                // Result code 8 with OK clears the saved password, which disables offline and
                // biometric login until the next online success.
                if (resultCode == Activity.RESULT_OK) {
                    sessionStore.remove(
                            "PASSWORD");
                } else {
                    setLoadingState(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A login screen opened on top of an existing task closes itself. Intents from
        // createIntentWithExtra clear the task first, so this check passes for them.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_login);

        // Makes the status bar opaque in the primary dark colour instead of translucent.
        Window window = this.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        loginButton = (Button) findViewById(R.id.bLogin);
        utilitiesIcon = (ImageView) findViewById(R.id.ivUtilities);
        usernameInput = (EditText) findViewById(R.id.txtUsername);
        passwordInput = (EditText) findViewById(R.id.txtPassword);
        usernameLayout = (TextInputLayout) findViewById(R.id.tilUsername);
        passwordLayout = (TextInputLayout) findViewById(R.id.tilPassword);
        progressLayout = (LinearLayout) findViewById(R.id.llLoginProgress);
        Button forgotPasswordButton = (Button) findViewById(R.id.bForgotPassword);
        loginOnlineCheckBox = (CheckBox) findViewById(R.id.cbLoginOnline);
        appVersionText = (TextView) findViewById(R.id.tvAppVersion);
        loginLogo = (ImageView) findViewById(R.id.ivLoginLogo);
        sponsoredDataBanner = (LinearLayout) findViewById(R.id.llLoginSponsoredDataBanner);
        sponsoredDataBannerText = (TextView) findViewById(R.id.tvLoginSponsoredDataBanner);
        fingerprintIcon = (ImageView) findViewById(R.id.ivFingerprint);
        // Both fields clear their error text as the user types.
        AppUtils.clearErrorOnType(usernameLayout);
        AppUtils.clearErrorOnType(passwordLayout);

        // Observe changes of the sponsored data access
        SponsoredAccessManager.lastResult.observe(this,
                new SponsoredAccessListener(this));

        // Show the app version
        appVersionText.setText("6.5.3");

        String weakUsername = sessionStore.get(
                "USERNAME");
        String weakPassword = sessionStore.get(
                "PASSWORD");

        // With no saved username and no saved password, the default is online login, since offline
        // login needs saved credentials.
        if ((weakUsername == null) && (weakPassword == null)) {
            loginOnlineCheckBox.setChecked(true);
        }

        loginButton.setOnClickListener(new LoginClickListener(this));
        utilitiesIcon.setOnClickListener(new UtilitiesClickListener(this));
        fingerprintIcon.setOnClickListener(new FingerprintClickListener(this));

        // An optional custom logo name is loaded from the logo folder under app files, but only if
        // the file exists; otherwise the layout's logo stays.
        String logo = sessionStore.get(
                "CUSTOM_LOGO");
        if (logo != null) {
            File logoFile = new File(getFilesDir(),
                    "/logo/" + logo);
            if (logoFile.exists()) {
                Glide.with(loginLogo).asBitmap().load(logoFile).into(loginLogo);
            }
        }

        // Launch extras select at most one non-cancelable dialog, checked in this order: token
        // error, auto logout, bad IMEI, no device access, inactive user. Each OK button goes to
        // its own listener.
        if (getIntent().getBooleanExtra("PARAM_TOKEN_ERROR", false)) {
            // Launched because of a token error
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.your_session_has_expired_please_login_online);
            builder.setPositiveButton(getString(android.R.string.ok),
                    new TokenExpiredListener(this));
            builder.setCancelable(false);
            AppUtils.showDialogSafely(this, builder.create());
        } else if (getIntent().getBooleanExtra("PARAM_AUTO_LOGOUT", false)) {
            // Launched after the password was reset
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.your_password_has_been_reset_please_login_again));
            builder.setPositiveButton(getString(android.R.string.ok),
                    new AutoLogoutListener(this));
            builder.setCancelable(false);
            AppUtils.showDialogSafely(this, builder.create());
        } else if (getIntent().getBooleanExtra("PARAM_BAD_IMEI", false)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.invalid_imei_please_contact_supervisor);
            builder.setPositiveButton(getString(android.R.string.ok),
                    new BadImeiListener(this));
            builder.setCancelable(false);
            AppUtils.showDialogSafely(this, builder.create());
        } else if (getIntent().getBooleanExtra("PARAM_NO_DEVICE_ACCESS", false)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.user_has_no_device_access));
            builder.setPositiveButton(getString(android.R.string.ok),
                    new NoDeviceAccessListener(this));
            builder.setCancelable(false);
            AppUtils.showDialogSafely(this, builder.create());
        } else if (getIntent().getBooleanExtra("PARAM_INACTIVE_USER", false)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.user_is_disabled);
            builder.setPositiveButton(getString(android.R.string.ok),
                    new InactiveUserListener(this));
            builder.setCancelable(false);
            AppUtils.showDialogSafely(this, builder.create());
        }

        String savedUsername = sessionStore.get(
                "USERNAME");
        // A remembered username is filled in and locked. With none, USE_SPONSORED_ACCESS is set to
        // 2 and the API provider is configured with null.
        if (savedUsername != null) {
            usernameInput.setText(savedUsername);
            usernameInput.setEnabled(false);
        } else {
            sessionStore.put(
                    "USE_SPONSORED_ACCESS",
                    2);
            ApiProvider.configure(null);
        }

        // Runs after the username lock so the idle state keeps a remembered username disabled.
        setLoadingState(false);

        // Location permissions are requested on every start, with code 0. The outcome reaches
        // onPermissionsGranted or onPermissionsDenied through onRequestPermissionsResult.
        EasyPermissions.requestPermissions(this, getString(R.string.permission_rationale_splash),
                0, LOCATION_PERMISSIONS);
        boolean airplaneSwitchOn = AppUtils.isAirplaneModeOn(this);
        // The inherited airplaneModeDialog is shown only when airplane mode is on and the dialog
        // exists.
        if (airplaneSwitchOn && airplaneModeDialog != null) {
            airplaneModeDialog.show();
        }

        // Check that the device supports biometrics.
        int canAuthenticate;
        FingerprintManagerCompat biometricManager2 = null;
        BiometricManager biometricManager10 = null;

        // Android 10 and later query the platform BiometricManager. Older versions map
        // FingerprintManagerCompat results onto the same constants, so one switch handles both.
        if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.Q) {
            biometricManager10 = getSystemService(BiometricManager.class);
        } else {
            biometricManager2 =
                    FingerprintManagerCompat.from(this);
        }

        if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.Q) {
            canAuthenticate
                    = biometricManager10
                    .canAuthenticate();
        } else {
            // Below Android 10
            if (!biometricManager2.isHardwareDetected()) {
                canAuthenticate = BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE;
            } else {
                if (!biometricManager2.hasEnrolledFingerprints()) {
                    canAuthenticate = BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED;
                } else {
                    canAuthenticate = BiometricManager.BIOMETRIC_SUCCESS;
                }
            }
        }

        // Only BIOMETRIC_SUCCESS changes the UI; the other outcomes are just logged.
        // HW_UNAVAILABLE can only come from the Android 10 path.
        switch (canAuthenticate) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                Timber.d("App can authenticate using biometrics.", new Object[0]);
                // Offer biometrics login only if the user has previously logged in (has provided credentials)
                if (sessionStore.get("PASSWORD") == null) {
                    break;
                }
                fingerprintIcon.setVisibility(View.VISIBLE);

                // Prompt for biometrics if it is enabled, and if the launching intent didn't specifically request it to be disabled
                if (getIntent().getBooleanExtra("PARAM_SHOW_BIOMETRIC", true) &&
                        sessionStore.getBoolean(
                                "USE_FINGERPRINT", false)) {
                    // PARAM_SHOW_BIOMETRIC defaults to true here. Intents built by
                    // createIntentWithExtra set it false and skip the automatic prompt, though the
                    // fingerprint icon still appears.
                    promptBiometricLogin();
                }
                break;
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                Timber.e("No biometric features available on this device.", new Object[0]);
                break;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                Timber.e("Biometric features are currently unavailable.", new Object[0]);
                break;
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                Timber.e("The user hasn't associated " +
                        "any biometric credentials " +
                        "with their account.", new Object[0]);
                break;
        }
        // As the last step of onCreate, AppInitializerCoroutine is started in a new IO scope that
        // is not tied to this activity's lifecycle.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (scope, continuation) -> new AppInitializerCoroutine(dataRepository).invoke(continuation));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the raw result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
