/*
 * Handles dialog buttons for ChangePasswordActivity, which is held as the owner. Kind 0 finishes
 * the activity with RESULT_OK. Kind 1 hands a new ResendChangePasswordCoroutine, built on the view
 * model, to i0 with the view model's coroutineScope, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import app.login.di.ResendChangePasswordCoroutine;

import com.peldato.pplus2.login.activity.ChangePasswordActivity;
import com.peldato.pplus2.login.viewmodel.ChangePasswordViewModel;

public final class ChangePasswordDialogListener implements DialogInterface.OnClickListener {
    /**
     * 0 closes the activity and 1 starts the resend; other values reach throw null.
     */
    public final int kind;
    public final Object owner;

    public ChangePasswordDialogListener(int kind, Object obj) {
        this.kind = kind;
        this.owner = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int i = this.kind;
        // -1 is Activity.RESULT_OK, and it is set before finish so the calling activity receives
        // it.
        if (i == 0) {
            ((ChangePasswordActivity) this.owner).setResult(-1);
            ((ChangePasswordActivity) this.owner).finish();
        } else if (i == 1) {
            ChangePasswordActivity changePasswordActivity = (ChangePasswordActivity) this.owner;
            // Static read whose value is not used.
            int flag = ChangePasswordActivity.staticFlag;
            ChangePasswordViewModel viewModel = changePasswordActivity.getViewModel();
            // The coroutine gets the same view model that the activity holds, and the dialog is
            // dismissed right after this call returns.
            a0.a.a.a.w0.m.j1.a.i0(viewModel.coroutineScope, null, null, new ResendChangePasswordCoroutine(viewModel, null), 3, null);
            dialogInterface.dismiss();
        } else {
            throw null;
        }
    }
}
