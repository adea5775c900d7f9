/*
 * Dialog click handler that ignores which button fired and calls logout() on the MainActivity it
 * was built with.
 */
package app.main.listeners;

import android.content.DialogInterface;

import com.peldato.pplus2.main.MainActivity;

public final class MainDialogOkListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.activity.logout();
    }

    public MainDialogOkListener(MainActivity activity) {
        this.activity = activity;
    }
}
