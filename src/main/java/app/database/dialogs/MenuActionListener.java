package app.database.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.peldato.pplus2.R;
import com.peldato.pplus2.datalayer.activity.ManageDatabaseActivity;
import com.peldato.pplus2.login.activity.ChangePasswordActivity;

import app.common.privacy.PrivacyPolicyDialogFragment;
import app.util.helpers.AppUtils;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Runs a database menu action chosen by actionId: 0 backup, 1 restore, 3 clear data, 4 export, 5
 * loading dialog plus ClearDataCallback, 7 change password, 8 privacy policy. Any other id does
 * nothing.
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
        String[] permissions = ManageDatabaseActivity.REQUIRED_PERMISSIONS;
        // Actions 0, 1, 3 and 4 run only when X accepts REQUIRED_PERMISSIONS. Otherwise w0 gets a
        // rationale string and a code: 0 backup, 1 restore, 2 clear data, 4 export. Clear data's
        // code differs from its action id.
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
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
                            builder.setView(R.layout.modal_loading);
                            builder.setCancelable(false);
                            AlertDialog loadingDialog = builder.create();
                            AppUtils.showDialog(activity, loadingDialog);
                            // The loading dialog is shown before the background work starts and is
                            // handed to ClearDataCallback.
                            AppUtils.runInBackground(activity, new ClearDataCallback(activity, loadingDialog));
                        }
                    } else if (EasyPermissions.hasPermissions(activity, permissions)) {
                        activity.exportDatabase();
                    } else {
                        EasyPermissions.requestPermissions(activity, activity.getString(R.string.permission_rationale_splash), 4,
                                permissions);
                    }
                } else if (EasyPermissions.hasPermissions(activity.context, permissions)) {
                    activity.showClearDataDialog(activity, activity.getLayoutInflater());
                } else {
                    EasyPermissions.requestPermissions(activity, activity.getString(R.string.permission_rationale_clear_data), 2,
                            permissions);
                }
            } else if (EasyPermissions.hasPermissions(activity, permissions)) {
                activity.restoreDatabase();
            } else {
                EasyPermissions.requestPermissions(activity, activity.getString(R.string.permission_rationale_splash), 1,
                        permissions);
            }
        } else if (EasyPermissions.hasPermissions(activity, permissions)) {
            activity.backupDatabase();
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
