/*
 * Dialog button handler that sends the user from the host activity to the system language and
 * locale settings screen, without dismissing the dialog itself.
 */
package app.base;

import android.content.DialogInterface;
import android.content.Intent;

public final class LocaleSettingsListener implements DialogInterface.OnClickListener {
    public final SystemStateActivity host;

    public LocaleSettingsListener(SystemStateActivity systemStateActivity) {
        this.host = systemStateActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.host.startActivity(new Intent("android.settings.LOCALE_SETTINGS"));
    }
}
