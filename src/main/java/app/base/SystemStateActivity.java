/*
 * Base activity that keeps the user aware of device and account state. onResume registers
 * receivers for airplane mode, password expiry and a missing active module, plus the privacy
 * policy request while the policy is unaccepted, and also registers the connectivity monitor.
 * onPause unregisters the same set, so these prompts only appear while the screen is in front.
 * Each time the window gains focus, the activity also checks location services, automatic time,
 * the configured time zone and the network, reading the last two rules from the database config.
 * The alert dialogs are all shown through AppUtils.showDialogSafely.
 */
package app.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.common.privacy.PrivacyPolicyDialogFragment;
import app.network.ConnectivityMonitor;
import app.util.ConnectivityCheckTask;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;
import com.peldato.pplus2.sync.SyncServiceV2;

import app.util.helpers.AppUtils;

import java.util.Calendar;

import timber.log.Timber;

/**
 * Base activity that reacts to airplane mode, location and time settings and to sync broadcasts.
 */
abstract public class SystemStateActivity extends HiltActivityBase {

    /**
     * Read by onWindowFocusChanged for its time zone and network settings, so it has to be
     * non-null before the window first gains focus.
     */
    public PplusDb database;

    /**
     * Registered in onResume and unregistered in onPause, so it only acts while this activity is
     * resumed.
     */
    public ConnectivityMonitor connectivityMonitor = new ConnectivityMonitor(new RestartAction(this));

    /**
     * Shows the privacy policy when sync reports that it is required.
     */
    public BroadcastReceiver privacyPolicyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showPrivacyPolicyDialog();
        }
    };

    /**
     * Handles the up button the same way as the back button.
     * @return always true
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Null until onCreate builds it. The one instance is then reused for every show and hide.
     */
    public AlertDialog airplaneModeDialog = null;

    /**
     * Broadcast receiver that detects whether airplane mode is turned on or off.
     */
    public BroadcastReceiver airplaneModeReceiver = new BroadcastReceiver() {

        /**
         * Callback fired when airplane mode state has changed; shows or hides the airplane mode
         * dialog.
         * @param context the receiving context
         * @param intent the airplane mode broadcast
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as false, which hides the dialog.
            final boolean state = intent.getBooleanExtra("state", false);
            setAirplaneModeDialogVisible(state);
        }
    };

    /**
     * Showing goes through AppUtils.showDialogSafely. Hiding only dismisses when the dialog exists
     * and is on screen, so repeated false calls, or one made before onCreate, do nothing.
     */
    public void setAirplaneModeDialogVisible(boolean visible) {
        if (visible) {
            AppUtils.showDialogSafely(this, airplaneModeDialog);
        } else if (airplaneModeDialog != null && airplaneModeDialog.isShowing()) {
            airplaneModeDialog.dismiss();
        }
    }

    /**
     * Shows the logging-out dialog when sync reports that there is no active module.
     */
    public BroadcastReceiver noModuleReceiver = new BroadcastReceiver() {

        /**
         * Callback method fired when the no active module broadcast is received.
         * @param context the receiving context
         * @param intent the intent which fired the listener
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            showNoActiveModuleDialog();
        }
    };

    /**
     * Asks the user to change the password when sync reports that it has expired.
     */
    public BroadcastReceiver passwordExpiredReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showPasswordExpiredDialog();
        }
    };

    /**
     * Prompts the user to turn on location services when they are off.
     */
    public void checkLocationEnabled() {
        if (!isLocationEnabled()) {
            // Built fresh on every call. Because this runs on each focus gain, the prompt comes
            // back whenever the window regains focus while location is still off. The negative
            // button has no listener, so it only closes the dialog.
            AlertDialog.Builder locationDialogBuilder = new AlertDialog.Builder(this);
            locationDialogBuilder.setCancelable(false);
            locationDialogBuilder.setTitle(R.string.gps_error);
            locationDialogBuilder.setMessage(R.string.location_disabled_rationale);
            locationDialogBuilder.setPositiveButton(R.string.settings, new LocationSettingsListener(this));
            locationDialogBuilder.setNegativeButton(R.string.dismiss, null);
            AppUtils.showDialogSafely(this, locationDialogBuilder.create());
        }
    }

    /**
     * Called by the connectivity monitor's action: recreates the screen so its checks run again.
     */
    public void restart() {
        recreate();
    }

    /**
     * Checks if location services are enabled.
     * @return true if enabled, false otherwise
     */
    public boolean isLocationEnabled() {
        return LocationManagerCompat.isLocationEnabled(ContextCompat.getSystemService(this, LocationManager.class));
    }

    /**
     * The dialog is not cancelable and has only an OK button, so the user can leave it only
     * through LoginRedirectListener.
     */
    public void showNoActiveModuleDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle(R.string.logging_out);
        alertDialogBuilder.setMessage(R.string.no_active_module);
        alertDialogBuilder.setPositiveButton(R.string.ok, new LoginRedirectListener(this));
        AppUtils.showDialogSafely(this, alertDialogBuilder.create());
    }

    /**
     * The neutral button has no listener, so it just closes the dialog; only the positive button
     * hands off to ChangePasswordListener.
     */
    public void showPasswordExpiredDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage(R.string.password_expired_sync_message);
        alertDialogBuilder.setPositiveButton(R.string.change_password, new ChangePasswordListener(this));
        alertDialogBuilder.setNeutralButton(R.string.later, null);
        AppUtils.showDialogSafely(this, alertDialogBuilder.create());
    }

    public void showPrivacyPolicyDialog() {
        // Any fragment already tagged privacyPolicyDialog is removed in the same transaction that
        // shows the new one, so repeated broadcasts leave a single copy on screen.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("privacyPolicyDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        PrivacyPolicyDialogFragment dialogFragment = new PrivacyPolicyDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("BUNDLE_ARG_HIDE_BUTTON", false);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(ft, "privacyPolicyDialog");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1999 together with RESULT_OK starts a sync, passing false; any other
        // code or result goes no further than the super call.
        if (requestCode == 1999 && resultCode == Activity.RESULT_OK) {
            SyncServiceV2.startSync(this, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per activity instance, with no buttons and not cancelable, so only
        // setAirplaneModeDialogVisible(false) can close it.
        AlertDialog.Builder airplaneModeDialogBuilder = new AlertDialog.Builder(this);
        airplaneModeDialogBuilder.setMessage(getString(R.string.airplane_mode_detected));
        airplaneModeDialogBuilder.setCancelable(false);
        airplaneModeDialog = airplaneModeDialogBuilder.create();

        // Labels this task in the recent apps screen with the app name.
        setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.app_name)));
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Context.unregisterReceiver throws when the receiver is not registered, for example
            // after a failed registration in onResume, so the error is only logged.
            unregisterReceiver(airplaneModeReceiver);
        } catch (Exception ex) {
            Timber.d("Airplane mode receiver not registered");
        }
        // Paired with the register call in onResume.
        connectivityMonitor.unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(passwordExpiredReceiver);
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(noModuleReceiver);
        }
        catch (Exception ex) {
            Timber.d("No module receiver not registered");
        }

        // The privacy policy receiver is registered only while the policy is unaccepted, so this
        // removal may find nothing; any failure is logged, not thrown.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(privacyPolicyReceiver);
        }
        catch (Exception ex) {
            Timber.d("Privacy policy receiver not registered");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            registerReceiver(airplaneModeReceiver, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        } catch (Exception ex) {
            Timber.d("Airplane mode receiver already registered");
        }
        connectivityMonitor.register(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(passwordExpiredReceiver, new IntentFilter(SyncServiceV2.ACTION_PASSWORD_EXPIRED));
        try {
            LocalBroadcastManager.getInstance(this).registerReceiver(noModuleReceiver, new IntentFilter("SyncService.broadcast_no_active_module"));
        }
        catch (Exception ex) {
            Timber.d("No module receiver not registered");
        }

        // When the policy is already accepted, no receiver is registered, so privacy policy
        // broadcasts are ignored on this screen.
        if (!app.util.AppUtils.isPrivacyPolicyAccepted(this)) {
            try {
                LocalBroadcastManager.getInstance(this)
                    .registerReceiver(privacyPolicyReceiver, new IntentFilter("SyncService.broadcast_privacy_policy_required"));
            }
            catch (Exception ex) {
                Timber.d("Privacy policy receiver not registered");
            }
        }

        // Broadcasts sent while the activity was paused are missed, so each resume syncs the
        // dialog to the current airplane mode state.
        setAirplaneModeDialogVisible(AppUtils.isAirplaneModeOn(this));
    }

    /**
     * Runs the location, time, time zone and network checks whenever the window gains focus.
     * @param hasFocus whether the window now has focus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Checks only run when the window gains focus

        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            return;
        }

        checkLocationEnabled();
        // AUTO_TIME defaults to 0 when the setting is absent, so a missing setting counts as
        // manual time and shows the prompt; only the value 1 passes.
        int dateAutomatic = android.provider.Settings.Global.getInt(getContentResolver(),
                android.provider.Settings.Global.AUTO_TIME, 0);
        if (dateAutomatic != 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(R.string.requires_automatic_time);
            builder.setPositiveButton(getString(R.string.settings_button), new DateSettingsListener(this));
            AppUtils.showDialogSafely(this, builder.create());
        }

        // Warn when the device time zone differs from the configured one
        int requireTimezoneSet = database.configDao().getIntSetting("ENABLE_TIMEZONE_RESTRICTION", 0);
        // Any non-zero value turns the restriction on, and a blank VALID_TIMEZONE skips the check
        // entirely.
        if (requireTimezoneSet != 0) {
            String validTimeZone = database.configDao().getSettingValue("VALID_TIMEZONE", "");
            if (validTimeZone.trim().length() != 0) {
                String actualTZ = Calendar.getInstance().getTimeZone().getID();
                // IDs are compared ignoring case, so a configured europe/paris matches a device
                // zone of Europe/Paris. A different ID with the same offset still triggers the
                // prompt, because only the strings are compared.
                if (!actualTZ.toLowerCase().equals(validTimeZone.toLowerCase())) {
                    String message = "Your device is in the wrong region. Please set your region to " +
                            validTimeZone;
                    AlertDialog.Builder notifyDialog = new AlertDialog.Builder(this);
                    notifyDialog.setCancelable(false);
                    notifyDialog.setMessage(message);
                    notifyDialog.setPositiveButton(R.string.settings, new LocaleSettingsListener(this));
                    AppUtils.showDialogSafely(this, notifyDialog.create());
                }
            }
        }

        // If the network is required, check if it is connected
        int networkRequired = database.configDao().getIntSetting("NETWORK_REQUIRED", 0);
        // Only the value 1 runs the asynchronous ConnectivityCheckTask, whose NetworkStateListener
        // handles the outcome. Any other value falls to the local check, which prompts only when
        // Wi-Fi is off and NetworkState reports no connection.
        if (networkRequired == 1) {
            new ConnectivityCheckTask(new NetworkStateListener(this))
                    .execute(SystemStateActivity.this);
        } else if (!AppUtils.isWifiEnabled(SystemStateActivity.this) && !NetworkState.INSTANCE.getConnected()) {
            String no_internet = getString(R.string.no_internet_connection);
            AlertDialog.Builder netConnectionBuilder = new AlertDialog.Builder(this);
            netConnectionBuilder.setMessage(no_internet);
            netConnectionBuilder.setCancelable(false);
            // The message text is handed to the listener as well as shown in the dialog.
            netConnectionBuilder.setPositiveButton(android.R.string.ok, new WifiSettingsIfConnectedListener(this, no_internet));
            AppUtils.showDialogSafely(SystemStateActivity.this, netConnectionBuilder.create());
        }
    }
}
