/*
 * Activity behind a utilities menu for the local database: it builds a list of actions, routes
 * permission grants to the dialog for each action, and copies the database file out to external
 * storage or in from a picked file. Permission results arrive through EasyPermissions, which calls
 * onPermissionsGranted, and that switch opens the picker, export, clear-data or error-report
 * dialog by request code. Import is a two-step flow: openFilePicker starts a chooser with request
 * code 6, and onActivityResult handles that code by overwriting the database file. The context,
 * databaseName and databaseDirectory fields are only set in onCreate, so every other method here,
 * including the inner diagnostics task, assumes onCreate has already run.
 */
package com.peldato.pplus2.datalayer.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordatra.smi.SmiResult;
import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.database.dialogs.ContextHost;
import app.database.dialogs.CancelTaskListener;
import app.database.dialogs.DatabaseListAdapter;
import app.database.dialogs.DatabaseMenuItem;
import app.database.dialogs.DebugUnlockClickListener;
import app.database.dialogs.DialogShowListener;
import app.database.dialogs.DismissListener;
import app.database.dialogs.DismissListener2;
import app.database.dialogs.ExportDatabaseListener;
import app.database.dialogs.InjectableManageActivityBase;
import app.database.dialogs.SendMessageListener;
import app.database.dialogs.StatusObserver;
import app.database.dialogs.UploadProgressObserver;
import app.util.DelayedRunner;
import app.util.FileUtils;
import app.util.SponsoredAccessManager;
import app.location.tracking.LocationTrackerManager;
import app.attendance.model.Location;
import app.port.TimeProvider;
import app.preferences.PreferenceStore;
import app.api.request.SponsoredSyncs;
import app.sync.services.ApiProvider;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import timber.log.Timber;
import app.util.helpers.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import javax.inject.Inject;

import retrofit2.Response;

public class ManageDatabaseActivity extends InjectableManageActivityBase implements ContextHost, EasyPermissions.PermissionCallbacks {

    /**
     * The read and write external storage permissions, as one array for callers that request both
     * together.
     */
    public static final String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @Inject public PplusDb db;
    @Inject public PreferenceStore prefs;
    @Inject public TimeProvider timeProvider;
    /**
     * Set to this activity in onCreate; the inner task reads it from its background thread to
     * reach system services and resources.
     */
    public Context context;
    public String databaseName;
    public File databaseDirectory;
    /**
     * Read by the RecyclerView touch interceptor; it is a boxed Boolean, so it must be non-null
     * before the first touch, which onCreate ensures by setting it to false.
     */
    public Boolean touchInterceptEnabled;
    public ManageDatabaseViewModel viewModel;
    /**
     * Resolved once when the activity is constructed; exportDatabase builds its target folder
     * under this path.
     */
    public String externalStoragePath = Environment.getExternalStorageDirectory().toString();
    public int retryCount = 0;
    public DelayedRunner cache = new DelayedRunner(500);
    public AlertDialog currentDialog = null;

    /**
     * Makes the toolbar up arrow behave exactly like the back button; returning true marks the
     * navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Builds the clear-data confirmation with a single-line masked password field, reached through
     * permission request code 2.
     */
    public final void showPasswordDialog(Context c, LayoutInflater inflater) {
        View viewInflated = inflater.inflate(R.layout.modal_text_input, null);
        EditText etInput = viewInflated.findViewById(R.id.etInput);
        etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etInput.setSingleLine(true);
        etInput.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        etInput.setMaxLines(1);
        etInput.setHint(c.getString(R.string.password));
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle(c.getString(R.string.clear_data));
        builder.setMessage(c.getString(R.string.this_will_delete_all_device_data));
        builder.setView(viewInflated);
        // The positive button gets no listener here; the show listener receives the input field,
        // the dialog and the context instead.
        builder.setPositiveButton(android.R.string.ok, null);
        builder.setNegativeButton(android.R.string.cancel, DismissListener2.INSTANCE);
        // Not cancelable, so tapping outside or pressing back cannot close the prompt; only its
        // buttons can.
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(new DialogShowListener(this, etInput, alertDialog, c));
        AppUtils.showDialogSafely(this, alertDialog);
    }

    /**
     * Copies the live database file to the EDTR folder under external storage, keeping the same
     * file name, so a repeat export overwrites the last one.
     */
    public final void exportDatabase() throws IOException {
        // Closed first so the file on disk is not being written while it is copied.
        if (db.isOpen()) {
            db.close();
        }
        String databaseFilePath = context.getDatabasePath(databaseName).getPath();
        File file = new File(databaseFilePath);
        // If the database file is missing this throws before any folder is made, and the
        // IOException goes to the caller with no toast.
        FileInputStream fis = new FileInputStream(file);
        try {
            File newFile = new File(externalStoragePath + "/EDTR");
            newFile.mkdirs();
            String path = newFile.getAbsolutePath() + "/" + databaseName;
            OutputStream output = new FileOutputStream(path);
            try {
                byte[] buffer = new byte[1024];
                int length;
                // Copies in 1024-byte chunks; read returns -1 at end of file, which ends the loop,
                // so a 2500-byte file takes three writes of 1024, 1024 and 452 bytes.
                while ((length = fis.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                }
                output.flush();
            } finally {
                output.close();
            }
        } finally {
            fis.close();
        }
        // Reached only when every stream step succeeded, because any IOException leaves the method
        // before this line.
        AppUtils.showShortToast(this, getString(R.string.export_success));
    }

    /**
     * Asks for one file of any MIME type; the result comes back to onActivityResult under request
     * code 6.
     */
    public final void openFilePicker() {
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        startActivityForResult(Intent.createChooser(intent, "Select File"), 6);
    }

    @SuppressLint("InflateParams")
    public final void showErrorReportDialog() {
        View errorView = getLayoutInflater().inflate(R.layout.fragment_error_report, null);
        EditText etReportDetails = errorView.findViewById(R.id.etReportDetails);
        CheckBox checkIncludeAttachments = errorView.findViewById(R.id.cbIncludeAttachments);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.error_report);
        builder.setView(errorView);
        builder.setMessage(R.string.error_report_description);
        builder.setPositiveButton(R.string.send_report, new SendMessageListener(this, etReportDetails, checkIncludeAttachments));
        AlertDialog alertDialog = builder.create();
        AppUtils.showDialogSafely(this, alertDialog);
    }

    /**
     * Confirms the export before running it; the positive button's listener is given this
     * activity, and cancel uses a shared dismiss listener.
     */
    public final void showExportDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Export Database");
        builder.setMessage("Exported database file will be placed in the root directory of external storage. Previously exported files will be overwritten.");
        ExportDatabaseListener onPositive = new ExportDatabaseListener(this);
        builder.setPositiveButton("EXPORT", onPositive);
        DismissListener onNegative = DismissListener.INSTANCE;
        builder.setNegativeButton("CANCEL", onNegative);
        AlertDialog alertDialog = builder.create();
        AppUtils.showDialogSafely(this, alertDialog);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Each text starts as null, so every isEmpty check passes and the dialog always uses
            // the resource strings for rationale, title and both buttons.
            String rationale = null;
            String positiveButton, negativeButton;
            if (TextUtils.isEmpty(rationale)) {
                rationale = getString(R.string.rationale_ask_again);
            }
            String title = null;
            if (TextUtils.isEmpty(title)) {
                title = getString(R.string.title_settings_dialog);
            }
            if (TextUtils.isEmpty(positiveButton = null)) {
                positiveButton = getString(android.R.string.ok);
            }
            if (TextUtils.isEmpty(negativeButton = null)) {
                negativeButton = getString(android.R.string.cancel);
            }
            new AppSettingsDialog.Builder(this).setRationale(rationale).setTitle(title)
                    .setPositiveButton(positiveButton).setNegativeButton(negativeButton)
                    .setRequestCode(16061).build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 0:
                openFilePicker();
                break;
            case 1:
                showExportDialog();
                break;
            case 2:
                showPasswordDialog(this, getLayoutInflater());
                break;
            case 4:
                showErrorReportDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Uri uri = data.getData();
                    String fileName = FileUtils.getFileName(this, uri);
                    if (fileName == null) {
                        AppUtils.showShortToast(this, getString(R.string.error_retrieving_file));
                    } else {
                        // The extension test ignores case, so "backup.DB" is accepted while
                        // "backup.db.zip" is rejected with a toast.
                        if (fileName.toLowerCase().endsWith(".db")) {
                            // The database is closed before its file is overwritten so no open
                            // connection keeps writing to the replaced file.
                            db.close();
                            // The target is the same path the app opens its database from, built
                            // from the directory onCreate made sure exists.
                            File file = new File(databaseDirectory, databaseName);
                            try {
                                FileUtils.copyToFile(this, uri, file);
                                AppUtils.showShortToast(this, getString(R.string.import_success));
                            } catch (IOException e) {
                                Timber.e(e);
                                AppUtils.showShortToast(this, getString(R.string.error_retrieving_file));
                            }
                        } else {
                            AppUtils.showShortToast(this, getString(R.string.file_not_database));
                        }
                    }
                }
            }
        }
    }

    /**
     * Gathers a connectivity and device report off the main thread and shows it in a dialog; as an
     * inner class it uses the activity's context and getString.
     */
    @SuppressLint("StaticFieldLeak")
    public class DiagnosticsTask extends AsyncTask<Void, Void, String> {
        public AlertDialog progressDialog;
        public String userId;
        public PreferenceStore prefs;

        public DiagnosticsTask(String userId, PreferenceStore preferenceStore) {
            this.userId = userId;
            prefs = preferenceStore;
        }

        /**
         * Each field starts as the "not available" string and is replaced only when its check
         * finds data, so a failed check still leaves a readable line.
         */
        @Override
        public String doInBackground(Void... voids) {
            String connection = getString(R.string.not_available);
            String connectivitySpeed = getString(R.string.not_available);
            String internet = getString(R.string.not_available);
            String latency = getString(R.string.not_available);
            prefs.contains("USE_SPONSORED_ACCESS");
            String currentAddress = "", currentCoords = "";

            // Only when a network type is reported; for type name "MOBILE" with operator "X" the
            // line reads "MOBILE[X]", and any other active type gets empty brackets.
            if (!AppUtils.getNetworkTypeName(context).isEmpty()) {
                // Carrier name on mobile data, SSID on Wi-Fi
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
                String networkName;
                if (activeNetworkInfo != null) {
                    int type = activeNetworkInfo.getType();
                    if (type == ConnectivityManager.TYPE_MOBILE) {
                        networkName = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
                    } else if (type == ConnectivityManager.TYPE_WIFI) {
                        networkName = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                                .getConnectionInfo().getSSID();
                    } else {
                        networkName = "";
                    }
                } else {
                    networkName = "";
                }
                connection = AppUtils.getNetworkTypeName(context) + "[" + networkName + "]";
            }

            if (!AppUtils.getNetworkStateName(context).isEmpty()) {
                connectivitySpeed = AppUtils.getNetworkStateName(context);
            }

            // Marked available only when Wi-Fi is enabled, so a phone on mobile data alone keeps
            // the "not available" text.
            if (AppUtils.isWifiEnabled(context)) {
                internet = getString(R.string.available);
            }

            // One probe is run, so the reported average is that single measurement.
            int numberOfTests = 1;

            long[] l;
            l = new long[numberOfTests];

            for (int i = 0; i < numberOfTests; i++) {
                HttpURLConnection urlc = null;
                try {
                    URL url = new URL("http://status.server.example/MobileManagementSystem/postImages.htm");
                    urlc = (HttpURLConnection) url.openConnection();
                    urlc.setRequestProperty("User-Agent", "Android Application:2.1");
                    urlc.setRequestProperty("Connection", "close");
                    urlc.setConnectTimeout(30000);
                    // Times only connect(), not the response, so the number is the time to open
                    // the connection, up to the 30-second timeout.
                    long startTime = System.currentTimeMillis();
                    urlc.connect();
                    long endTime = System.currentTimeMillis();
                    // A non-200 reply or an IOException records 0, so an unreachable server shows
                    // as "0 ms" rather than as an error.
                    if (urlc.getResponseCode() == 200) {
                        l[i] = endTime - startTime;
                    } else {
                        l[i] = 0;
                    }
                } catch (IOException e) {
                    l[i] = 0;
                } finally {
                    if (urlc != null) {
                        urlc.disconnect();
                    }
                }
            }
            long average = l[0];
            latency = average + " ms";
            // Defaults to -1 when the preference was never stored, and the raw value is printed in
            // the report.
            int useFreeBasicsService = prefs.getInt("USE_SPONSORED_ACCESS", -1);

            Location location2 = LocationTrackerManager.getLocation(context);
            String address = null;
            // Without a location both the coordinates and the address lines stay empty.
            if (location2 == null) {
                currentCoords = "";

            } else {
                // Latitude and longitude go on separate indented lines under the label, which
                // itself ends in a newline.
                currentCoords = "    " + String.valueOf(location2.getLatitude()) + "\n   " + String.valueOf(location2.getLongitude());
                address = location2.getAddress();
            }

            if (address == null) {
                currentAddress = "";
            } else
                currentAddress = address;

            StringBuilder builder = new StringBuilder();
            builder.append(getString(R.string.version));
            builder.append(" : ");
            builder.append("6.5.3");
            builder.append("\n\n");
            builder.append(getString(R.string.connection));
            builder.append(" : ");
            builder.append(connection);
            builder.append("\n\n");
            builder.append(getString(R.string.status));
            builder.append(" : ");
            builder.append(connectivitySpeed);
            builder.append("\n\n");
            builder.append(getString(R.string.internet));
            builder.append(" : ");
            builder.append(internet);
            builder.append("\n\n");
            builder.append(getString(R.string.average_latency));
            builder.append(" : ");
            builder.append(latency);
            builder.append("\n\n");
            builder.append(getString(R.string.location));
            builder.append(" : ");
            builder.append(currentAddress);
            builder.append("\n\n");
            builder.append(getString(R.string.lat_long));
            builder.append(" : \n");
            builder.append(currentCoords);
            builder.append("\n\n");
            builder.append(getString(R.string.fd));
            builder.append(" : ");
            builder.append(useFreeBasicsService);
            // Only when the preference is 1, the last sponsored-access result's status code is
            // appended, or -1 if no result has been recorded yet.
            if (useFreeBasicsService == 1) {
                builder.append(" : ");
                SmiResult smiResult = SponsoredAccessManager.lastResult.getValue();
                if (smiResult == null) {
                    builder.append("-1");
                } else {

                    builder.append(smiResult.getSdReason().getStatusCode());
                }
            }

            String ip;
            // The "\A" delimiter makes the whole response a single token, so next() returns the
            // full body of the IP lookup.
            try (Scanner s = new Scanner(new URL("https://api.ipify.org").openStream(), "UTF-8").useDelimiter("\\A")) {
                ip = s.next();
            } catch (java.io.IOException e) {
                e.printStackTrace();
                // On a network failure the report still completes with this text in place of the
                // address.
                ip = "Unknown IP";
            }
            // The IP is appended on the same line as the sponsored-access value, separated by " :
            // ".
            builder.append(" : ");
            builder.append(ip);
            builder.append("\n\n");
            builder.append(getString(R.string.uid));
            builder.append(" : ");
            builder.append(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            try {
                // Call the API
                String token = prefs.getString("FIREBASE_TOKEN","");
                // execute() runs the call synchronously, which is allowed here because
                // doInBackground is off the main thread; an empty token is sent when none is
                // stored.
                Response<SponsoredSyncs> response = ApiProvider.Companion.getInstance(context).getCountApi().fetchCount(userId, token).execute();
                Timber.d("onResponse: VERSIONS RECEIVED");

                // A hits line is added only for a successful response with a body; failures are
                // logged and the report is returned without it.
                if (response.isSuccessful()) {
                    SponsoredSyncs s = response.body();
                    if (s != null) {
                        builder.append("\n\n");
                        builder.append(getString(R.string.fd_hits));
                        builder.append(" : ");
                        builder.append(s.getCount());
                    }
                } else AppUtils.logError(response);

            } catch (IOException e) {
                Timber.e(e);
            }
            return builder.toString();
        }

        @Override
        public void onPostExecute(String s) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(s);
                builder.setCancelable(false);
                builder.setPositiveButton(android.R.string.ok, null);
                AlertDialog alertDialog = builder.create();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                AppUtils.showDialogSafely(ManageDatabaseActivity.this, alertDialog);
            } catch (IllegalArgumentException e) {
                Timber.e(e);
            }
            super.onPostExecute(s);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(R.layout.modal_loading);
            builder.setCancelable(true);
            builder.setOnCancelListener(new CancelTaskListener(this));
            progressDialog = builder.create();
            AppUtils.showDialogSafely(ManageDatabaseActivity.this, progressDialog);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_database);
        setTitle(getString(R.string.utilities));
        setSupportActionBar(findViewById(R.id.toolbarManageDatabase));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_cancel);
        }
        context = this;
        touchInterceptEnabled = false;
        // The status and upload-progress LiveData are observed with this activity as lifecycle
        // owner, so updates stop when it is destroyed.
        viewModel = new ViewModelProvider(this).get(ManageDatabaseViewModel.class);
        viewModel.statusLiveData.observe(this, new StatusObserver(this));
        viewModel.uploadProgress.observe(this, new UploadProgressObserver(this));


        // Each menu entry carries a numeric id; the adapter gets this activity as well, which is
        // how item selections reach it.
        ArrayList<DatabaseMenuItem> list = new ArrayList<>();
        list.add(new DatabaseMenuItem(7, getString(R.string.change_password), getString(R.string.change_password_subtitle)));
        // Export is listed only below API level 29, so newer devices never see that entry.
        if (Build.VERSION.SDK_INT < 29) {
            list.add(new DatabaseMenuItem(1, getString(R.string.export_database), getString(R.string.export_current_database_file)));
        }


        list.add(new DatabaseMenuItem(3, getString(R.string.clear_data), getString(R.string.clear_application_data_and_close_app)));
        list.add(new DatabaseMenuItem(4, getString(R.string.send_error_report), getString(R.string.create_error_report_and_sent_to_support)));
        list.add(new DatabaseMenuItem(5, getString(R.string.check_connectivity), getString(R.string.check_internet_connectivity)));
        list.add(new DatabaseMenuItem(8, getString(R.string.privacy_and_terms), getString(R.string.view_privacy_terms)));
        RecyclerView recyclerView = findViewById(R.id.recyclerManageDatabase);
        DatabaseListAdapter adapter = new DatabaseListAdapter(list, this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        // While touchInterceptEnabled is true the RecyclerView takes every touch, so list items
        // receive no taps.
        RecyclerView.OnItemTouchListener interceptListener = new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return touchInterceptEnabled;
            }
        };
        recyclerView.addOnItemTouchListener(interceptListener);
        // Must be set before databaseDirectory below, which is derived from this name.
        databaseName = "db-pplus2.db";
        TextView tvAppVersion = findViewById(R.id.tvAppVersion);
        tvAppVersion.setText(String.format(Locale.getDefault(), getString(R.string.app_version_s), "6.5.3"));
        tvAppVersion.setOnClickListener(new DebugUnlockClickListener(this));
        // Created if missing so an import has a folder to copy into even before the database was
        // ever opened.
        databaseDirectory = getDatabasePath(databaseName).getParentFile();
        if (!databaseDirectory.exists()) {
            databaseDirectory.mkdirs();
        }
        InventoryModuleDatabase.getInstance(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
