package app.database.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.peldato.pplus2.R;
import com.peldato.pplus2.datalayer.activity.ManageDatabaseActivity;
import com.peldato.pplus2.login.activity.ChangePasswordActivity;

import app.common.privacy.PrivacyPolicyDialogFragment;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Runs a database menu action chosen by actionId: 0 import a database file, 1 export the
 * database, 3 clear data, 4 send an error report, 5 check connectivity, 7 change password, 8
 * privacy policy. Any other id does nothing. The permission request codes are those
 * ManageDatabaseActivity.onPermissionsGranted answers to.
 */
public final class MenuActionListener implements View.OnClickListener {
    public final DatabaseListAdapter host;
    public final DatabaseMenuItem item;

    @Override
    public final void onClick(View v) {
        ContextHost clickHandler = host.clickHandler;
        int actionId = item.actionId;
        // The click handler must be a ManageDatabaseActivity; any other host throws
        // ClassCastException here.
        ManageDatabaseActivity activity = (ManageDatabaseActivity) clickHandler;
        String[] permissions = ManageDatabaseActivity.storagePermissions;
        // Actions 0, 1, 3 and 4 run only with the storage permissions. Otherwise they are requested
        // with a rationale and a code: 0 import, 1 export, 2 clear data, 4 error report. Clear
        // data's code differs from its action id.
        if (actionId != 0) {
            if (actionId != 1) {
                if (actionId != 3) {
                    if (actionId != 4) {
                        if (actionId != 5) {
                            if (actionId != 7) {
                                if (actionId == 8) {
                                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    // The lookup uses the tag that show is given below, so an
                                    // earlier policy dialog is found before another is added.
                                    Fragment previous = activity.getSupportFragmentManager().findFragmentByTag("privacyPolicyDialog");
                                    if (previous != null) {
                                        transaction.remove(previous);
                                    }
                                    PrivacyPolicyDialogFragment policyDialog = new PrivacyPolicyDialogFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("BUNDLE_ARG_HIDE_BUTTON", true);
                                    policyDialog.setArguments(bundle);
                                    policyDialog.show(transaction, "privacyPolicyDialog");
                                }
                            } else {
                                activity.startActivity(new Intent(activity, ChangePasswordActivity.class));
                            }
                        } else {
                            // The task shows its own loading dialog until the report is ready.
                            activity.new DiagnosticsTask(activity.prefs.getString("USER_ID", "-1"), activity.prefs).execute();
                        }
                    } else if (EasyPermissions.hasPermissions(activity, permissions)) {
                        activity.showErrorReportDialog();
                    } else {
                        EasyPermissions.requestPermissions(activity, activity.getString(R.string.permission_rationale_splash), 4,
                                permissions);
                    }
                } else if (EasyPermissions.hasPermissions(activity.context, permissions)) {
                    activity.showPasswordDialog(activity, activity.getLayoutInflater());
                } else {
                    EasyPermissions.requestPermissions(activity, activity.getString(R.string.permission_rationale_clear_data), 2,
                            permissions);
                }
            } else if (EasyPermissions.hasPermissions(activity, permissions)) {
                activity.showExportDialog();
            } else {
                EasyPermissions.requestPermissions(activity, activity.getString(R.string.permission_rationale_splash), 1,
                        permissions);
            }
        } else if (EasyPermissions.hasPermissions(activity, permissions)) {
            activity.openFilePicker();
        } else {
            EasyPermissions.requestPermissions(activity, activity.getString(R.string.permission_rationale_splash), 0,
                    permissions);
        }
    }

    public MenuActionListener(DatabaseListAdapter host, DatabaseMenuItem item) {
        this.host = host;
        this.item = item;
    }
}
