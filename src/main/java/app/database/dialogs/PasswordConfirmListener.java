package app.database.dialogs;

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
    public final g0.b.c.k dialog;
    public final Context context;

    @Override
    public final void onClick(View view) {
        ManageDatabaseActivity activity = this.activity;
        EditText passwordInput = this.passwordInput;
        g0.b.c.t dialog = this.dialog;
        Context context = this.context;
        Objects.requireNonNull(activity);
        // The input is trimmed, then compared exactly and case-sensitively. A mismatch only shows
        // a toast and leaves the password dialog open.
        if (!passwordInput.getText().toString().trim().equals("ADMIN_PASSWORD_PLACEHOLDER")) {
            AppUtils.showShortToast(context, context.getString(R.string.incorrect_password));
        } else {
            // On a match, the loading dialog is shown first, then the clear job starts, and only
            // then is the password dialog dismissed.
            g0.b.c.k.a builder = new g0.b.c.k.a(activity.context);
            builder.l(R.layout.modal_loading);
            builder.a.n = false;
            g0.b.c.k loadingDialog = builder.a();
            AppUtils.showDialog(activity, loadingDialog);
            ClearDataHandler handler = new ClearDataHandler(activity, activity.prefs);
            ClearDataAction callback = new ClearDataAction(activity, loadingDialog);
            a0.v.c.i.f(callback, "callback");
            a0.a.a.a.w0.m.j1.a.i0(d0.a.w0.a, null, null, new ClearDataJob(handler, callback, null), 3, null);
            dialog.dismiss();
        }

    }

    public PasswordConfirmListener(ManageDatabaseActivity activity, EditText passwordInput, g0.b.c.k dialog, Context context) {
        this.activity = activity;
        this.passwordInput = passwordInput;
        this.dialog = dialog;
        this.context = context;
    }
}
