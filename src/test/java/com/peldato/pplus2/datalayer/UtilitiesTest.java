package com.peldato.pplus2.datalayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.common.privacy.PrivacyPolicyDialogFragment;
import app.util.AppUtils;

import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.Screen;
import com.peldato.pplus2.SignedIn;
import com.peldato.pplus2.datalayer.activity.KillAppActivity;
import com.peldato.pplus2.datalayer.activity.ManageDatabaseActivity;
import com.peldato.pplus2.datalayer.activity.ViewEdtrDatabaseActivity;
import com.peldato.pplus2.login.activity.ChangePasswordActivity;
import com.peldato.pplus2.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @After
    public void forgetTheUser() {
        SignedIn.forget();
    }

    private static ManageDatabaseActivity openUtilities(MainActivity main) {
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_utilities, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ManageDatabaseActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ManageDatabaseActivity.class, next).setup().get();
    }

    private static String latestDialogMessage() {
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** Utilities from the drawer: change password opens the sign-in part's screen; the privacy policy shows its
     *  terms and policy text read only (no accept button). */
    @Test
    public void changePasswordAndPrivacyPolicy() throws Exception {
        SignedIn.setUp();
        ManageDatabaseActivity utilities = openUtilities(SignedIn.main());

        Screen.tap(utilities, utilities.getString(R.string.change_password));
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(utilities).getNextStartedActivity().getComponent().getClassName());

        RecyclerView items = utilities.findViewById(R.id.recyclerManageDatabase);
        items.scrollToPosition(items.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        Screen.tap(utilities, utilities.getString(R.string.privacy_and_terms));
        PrivacyPolicyDialogFragment policy = (PrivacyPolicyDialogFragment) utilities.getSupportFragmentManager()
                .findFragmentByTag("privacyPolicyDialog");
        assertNotNull(policy);
        assertEquals(View.GONE, policy.requireView().findViewById(R.id.bAccept).getVisibility());
        assertEquals(List.of(utilities.getString(R.string.privacy_terms_text), utilities.getString(R.string.privacy_policy_text)),
                Screen.texts(policy.requireView()));
    }

    /** Check connectivity: the report shows the app version and the sponsored-sync count the backend returns. */
    @Test
    public void checkConnectivityReportsTheConnection() throws Exception {
        Context context = SignedIn.setUp();
        try (Backend backend = Backend.start().pointAppAt(context)) {
            ManageDatabaseActivity utilities = openUtilities(SignedIn.main());
            Screen.tap(utilities, utilities.getString(R.string.check_connectivity));
            Screen.await(() -> latestDialogMessage().contains("6.5.3"));
            assertTrue(latestDialogMessage(), latestDialogMessage().contains(utilities.getString(R.string.fd_hits)));
            assertTrue(backend.get("_stub/requests").contains("sync/count"));
        }
    }

    /** Ten taps on the version and the developer password unlock the debug items; the database viewer then lists
     *  a table's rows and saves an edited row. */
    @Test
    public void versionTapsUnlockDebugAndTheDatabaseViewerEditsARow() throws Exception {
        Context context = SignedIn.setUp();
        MainActivity main = SignedIn.main();
        ManageDatabaseActivity utilities = openUtilities(main);
        TextView version = utilities.findViewById(R.id.tvAppVersion);
        for (int i = 0; i < 10; i++) version.performClick();
        AlertDialog password = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.etInput)).setText("<developer-password>");
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppUtils.getPreferences(context).getBoolean("DEBUG_ENABLED", false));

        MainActivity resumed = SignedIn.main();
        assertTrue(resumed.navigationView.getMenu().findItem(R.id.nav_developers).isVisible());
        resumed.navigationView.getMenu().performIdentifierAction(R.id.nav_view_db, 0);
        Intent next = shadowOf(resumed).getNextStartedActivity();
        ViewEdtrDatabaseActivity viewer = Robolectric.buildActivity(ViewEdtrDatabaseActivity.class, next).setup().get();
        for (int i = 0; i < viewer.tableSpinner.getCount(); i++) {
            if ("app_store".equals(viewer.tableSpinner.getItemAtPosition(i))) viewer.tableSpinner.setSelection(i);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screen.texts(viewer).contains("North Avenue Grocery"));
        assertEquals(3, viewer.tableLayout.getChildCount());

        Screen.tap(viewer, "North Avenue Grocery");
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        int nameColumn = 0;
        while (!"name".equals(((TextView) edit.findViewById(100 + nameColumn)).getText().toString())) nameColumn++;
        ((EditText) edit.findViewById(200 + nameColumn)).setText("North Avenue Supermarket");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        try (Cursor store = AppUtils.getPplusDb(context).query("SELECT name FROM app_store WHERE id = ?", new Object[]{501})) {
            store.moveToFirst();
            assertEquals("North Avenue Supermarket", store.getString(0));
        }
    }
    /** Clear data asks for the administrator password: a wrong one is refused; the right one deletes the databases,
     *  files and preferences (keeping the user name), and the success dialog's OK ends the app. */
    @Test
    public void clearDataAsksForThePasswordAndClearsTheDevice() throws Exception {
        Context context = SignedIn.setUp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ManageDatabaseActivity.storagePermissions);
        ManageDatabaseActivity utilities = openUtilities(SignedIn.main());
        File databases = context.getDatabasePath("db-pplus2.db").getParentFile();
        assertTrue(databases.exists());

        Screen.tap(utilities, utilities.getString(R.string.clear_data));
        AlertDialog password = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = password.findViewById(R.id.etInput);
        input.setText("wrong");
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(utilities.getString(R.string.incorrect_password), ShadowToast.getTextOfLatestToast());

        input.setText("ADMIN_PASSWORD_PLACEHOLDER");
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.await(() -> latestDialogMessage().equals("All device data has been cleared, please restart EDTR"));
        assertFalse(databases.exists());
        assertEquals("field.user", AppUtils.getPreferences(context).getString("USERNAME"));
        assertNull(AppUtils.getPreferences(context).getString("PASSWORD"));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(KillAppActivity.class.getName(), shadowOf(utilities).getNextStartedActivity().getComponent().getClassName());
    }

    /** Send error report: the report is zipped and uploaded to the error-report bucket of the object storage. */
    @Test
    public void errorReportIsUploadedToTheObjectStorage() throws Exception {
        Context context = SignedIn.setUp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ManageDatabaseActivity.storagePermissions);
        try (Backend backend = Backend.start().pointAppAt(context)) {
            ManageDatabaseActivity utilities = openUtilities(SignedIn.main());
            Screen.tap(utilities, utilities.getString(R.string.send_error_report));
            AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) report.findViewById(R.id.etReportDetails)).setText("The sync stops at the forms step");
            report.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Screen.await(() -> utilities.getString(R.string.upload_successful).equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(backend.get("_stub/objects").contains("pplus2-prod-error-reports/"));
        }
    }
}
