/*
 * Dialog button handler that calls logout() on its MainActivity; it ignores the dialog and the
 * button index, so any button wired to it logs out.
 */
package app.main.listeners;

import android.content.DialogInterface;

import com.peldato.pplus2.main.MainActivity;

public final class MainDialogCancelListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.activity.logout();
    }

    public MainDialogCancelListener(MainActivity activity) {
        this.activity = activity;
    }
}
