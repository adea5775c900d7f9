/*
 * Compares the text in the password field, trimmed of surrounding spaces, with a fixed string. A
 * mismatch only shows an incorrect-password toast and leaves the dialog open. On a match it shows
 * a loading dialog that cannot be cancelled, starts a ClearDataJob in GlobalScope built from a
 * ClearDataHandler and a ClearDataAction that holds the loading dialog, and then dismisses the
 * password dialog.
 */
package app.database.dialogs;

import androidx.appcompat.app.AlertDialog;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import app.util.helpers.AppUtils;
import com.peldato.pplus2.R;
import com.peldato.pplus2.datalayer.activity.ManageDatabaseActivity;

import java.util.Objects;

public final class PasswordConfirmListener implements View.OnClickListener {
    public final ManageDatabaseActivity activity;
    public final EditText passwordInput;
    public final AlertDialog dialog;
    public final Context context;

    @Override
    public final void onClick(View view) {
        ManageDatabaseActivity activity = this.activity;
        EditText passwordInput = this.passwordInput;
        AlertDialog dialog = this.dialog;
        Context context = this.context;
        Objects.requireNonNull(activity);
        if (!passwordInput.getText().toString().trim().equals("ADMIN_PASSWORD_PLACEHOLDER")) {
            AppUtils.showShortToast(context, context.getString(R.string.incorrect_password));
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
            builder.setView(R.layout.modal_loading);
            // Because the loading dialog cannot be cancelled, it stays up until code closes it;
            // ClearDataAction is given this dialog for that purpose.
            builder.setCancelable(false);
            AlertDialog loadingDialog = builder.create();
            AppUtils.showDialogSafely(activity, loadingDialog);
            ClearDataHandler handler = new ClearDataHandler(activity, activity.prefs);
            ClearDataAction callback = new ClearDataAction(activity, loadingDialog);
            // GlobalScope ties the job to no activity lifecycle, so it keeps running after this
            // activity is gone.
            BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> new ClearDataJob(handler, callback).run(continuation));
            // The password dialog closes right after the launch, without waiting for the job to
            // finish.
            dialog.dismiss();
        }

    }

    public PasswordConfirmListener(ManageDatabaseActivity activity, EditText passwordInput, AlertDialog dialog, Context context) {
        this.activity = activity;
        this.passwordInput = passwordInput;
        this.dialog = dialog;
        this.context = context;
    }
}
