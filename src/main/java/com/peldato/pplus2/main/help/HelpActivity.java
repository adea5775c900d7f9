package com.peldato.pplus2.main.help;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.peldato.pplus2.R;

import java.io.File;

import javax.inject.Inject;

import app.main.help.HelpFileDownloader;
import app.main.help.HelpFileProvider;
import app.preferences.PreferenceStore;
import app.util.FileUtils;
import app.util.helpers.AppUtils;
import app.util.helpers.AppUtilsKt;
import timber.log.Timber;

/**
 * Help screen: the video tutorial opens online, the standard tutorial is a file kept under
 * filesDir/help. The file for this device comes from the settings (HelpFileProvider); the one
 * last opened is recorded as TUTORIAL_CURRENT_FILENAME. When the two differ, the update banner
 * offers to download the newer file.
 */
public class HelpActivity extends Hilt_HelpActivity {

    @Inject
    public HelpFileProvider helpFileProvider;
    @Inject
    public PreferenceStore prefs;

    public AlertDialog loadingDialog;
    public LinearLayout llUpdate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        loadingDialog = new AlertDialog.Builder(this)
                .setView(R.layout.modal_loading)
                .setCancelable(false)
                .create();

        llUpdate = findViewById(R.id.llUpdate);
        Button bUpdateAvailable = findViewById(R.id.bUpdateAvailable);
        Button bVideoTutorial = findViewById(R.id.bVideoTutorial);
        Button bStandardTutorial = findViewById(R.id.bStandardTutorial);

        File defaultFile = helpFileProvider.getDefaultFile();
        File currentFile = helpFileProvider.getCurrentFile();
        // The banner shows only when a tutorial is configured and it is not the one last opened.
        if (defaultFile != null && (currentFile == null || !currentFile.getName().equals(defaultFile.getName()))) {
            llUpdate.setVisibility(View.VISIBLE);
        } else {
            llUpdate.setVisibility(View.GONE);
        }

        bUpdateAvailable.setOnClickListener(v -> {
            File file = helpFileProvider.getDefaultFile();
            if (file != null) {
                downloadHelpFile(file.getName());
            }
        });

        bVideoTutorial.setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(helpFileProvider.getUrl()))));

        bStandardTutorial.setOnClickListener(v -> openStandardTutorial());
    }

    /**
     * Opens the tutorial last opened if it is still on the device; otherwise the configured one,
     * downloading it first when it is missing.
     */
    public void openStandardTutorial() {
        File currentFile = helpFileProvider.getCurrentFile();
        if (currentFile != null && currentFile.exists()) {
            openHelpFile(currentFile.getName(), false);
            return;
        }
        File defaultFile = helpFileProvider.getDefaultFile();
        if (defaultFile == null) {
            AppUtils.showShortToast(this, "No tutorial is available");
        } else if (defaultFile.exists()) {
            openHelpFile(defaultFile.getName(), false);
        } else {
            downloadHelpFile(defaultFile.getName());
        }
    }

    public void downloadHelpFile(String fileName) {
        // HelpFileDownloader shows the loading dialog once the ID token is there.
        AppUtilsKt.requestResult(this, new HelpFileDownloader(this, fileName));
    }

    /**
     * Records the file as the current tutorial and opens it in a viewer. After a download the
     * loading dialog is closed and the update banner hidden.
     */
    public void openHelpFile(String fileName, boolean downloaded) {
        if (downloaded) {
            loadingDialog.dismiss();
            llUpdate.setVisibility(View.GONE);
        }
        prefs.put("TUTORIAL_CURRENT_FILENAME", fileName);
        FileUtils.openFile(this, new File(getFilesDir() + "/help", fileName));
    }

    public void showDownloadError(Exception e) {
        Timber.e(e);
        loadingDialog.dismiss();
        AppUtils.showShortToast(this, "The help file could not be downloaded");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
