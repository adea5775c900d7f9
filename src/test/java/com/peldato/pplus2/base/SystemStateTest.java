package com.peldato.pplus2.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.AppUtils;

import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.SignedIn;
import com.peldato.pplus2.login.activity.LoginActivity;
import com.peldato.pplus2.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SystemStateTest {

    @After
    public void forgetTheUser() {
        SignedIn.forget();
    }

    private static List<String> shownMessages() {
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && message != null) messages.add(message.getText().toString());
        }
        return messages;
    }

    /** Every screen checks the device when it comes to the front: airplane mode, location off, automatic time off,
     *  a time zone other than the configured one and no network each show their dialog. */
    @Test
    public void eachDeviceStateShowsItsDialog() throws Exception {
        Context context = SignedIn.setUp();
        String otherZone = "Asia/Manila".equals(TimeZone.getDefault().getID()) ? "Europe/Paris" : "Asia/Manila";
        AppUtils.getPplusDb(context).getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO app_settings (id, code, description, default_value, type, status, created_date, modified_date)"
                        + " VALUES (?, ?, '', ?, 'string', 1, '', ''), (?, ?, '', ?, 'string', 1, '', '')",
                new Object[]{901, "ENABLE_TIMEZONE_RESTRICTION", "1", 902, "VALID_TIMEZONE", otherZone});
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);

        MainActivity main = SignedIn.main();
        main.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = shownMessages();
        assertTrue(messages.toString(), messages.contains(main.getString(R.string.airplane_mode_detected)));
        assertTrue(messages.toString(), messages.contains(main.getString(R.string.location_disabled_rationale)));
        assertTrue(messages.toString(), messages.contains(main.getString(R.string.requires_automatic_time)));
        assertTrue(messages.toString(), messages.contains("Your device is in the wrong region. Please set your region to " + otherZone));
        assertTrue(messages.toString(), messages.contains(main.getString(R.string.no_internet_connection)));
    }

    /** A sync that finds no active module for the user logs out: its broadcast shows the dialog, whose OK opens login. */
    @Test
    public void noActiveModuleLogsOut() throws Exception {
        SignedIn.setUp();
        MainActivity main = SignedIn.main();
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("SyncService.broadcast_no_active_module"));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.no_active_module), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** When the sync reports the privacy policy as not yet accepted, the policy shows; accepting it is saved and sent. */
    @Test
    public void privacyPolicyAskedBySyncIsAcceptedAndSaved() throws Exception {
        Context context = SignedIn.setUp();
        AppUtils.getPreferences(context).put("PRIVACY_POLICY_ACCEPTED", 0);
        try (Backend backend = Backend.start().pointAppAt(context)) {
            MainActivity main = SignedIn.main();
            LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("SyncService.broadcast_privacy_policy_required"));
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment policy = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("privacyPolicyDialog");
            View accept = policy.requireView().findViewById(R.id.bAccept);
            assertEquals(View.VISIBLE, accept.getVisibility());
            accept.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, AppUtils.getPreferences(context).getInt("PRIVACY_POLICY_ACCEPTED", 0));
            assertFalse(policy.isAdded());
            com.peldato.pplus2.Screen.await(() -> {
                try {
                    return backend.get("_stub/requests").contains("/sync/privacy-policy");
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            });
        }
    }
}
