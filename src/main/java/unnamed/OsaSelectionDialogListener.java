/*
 * Handles single-choice dialogs in OsaTransactionActivityV2. The picked index, which, is passed to
 * j on the view model's count for kind 0 or on its total for kind 1, and the dialog is then
 * dismissed.
 */
package unnamed;

import android.content.DialogInterface;

import com.peldato.pplus2.inventory.activity.OsaTransactionActivityV2;

public final class OsaSelectionDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;

    public OsaSelectionDialogListener(int kind, Object obj) {
        this.kind = kind;
        this.owner = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int i = this.kind;
        if (i == 0) {
            a0.v.c.i.f(dialogInterface, "dialogInterface");
            // which is the item position, so picking the third entry passes 2. The view model
            // comes from the activity's static accessViewModel.
            OsaTransactionActivityV2.accessViewModel((OsaTransactionActivityV2) this.owner).count.j(which);
            // Dismissing happens here rather than automatically, so the dialog closes only once
            // the value has been passed on.
            dialogInterface.dismiss();
        } else if (i == 1) {
            a0.v.c.i.f(dialogInterface, "dialogInterface");
            OsaTransactionActivityV2.accessViewModel((OsaTransactionActivityV2) this.owner).total.j(which);
            dialogInterface.dismiss();
        } else {
            throw null;
        }
    }
}
