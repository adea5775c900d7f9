/*
 * Stateless handler that closes whichever dialog it was clicked in, ignoring the button id; one
 * shared instance serves every dialog.
 */
package app.inventory.listeners;

import android.content.DialogInterface;

public final class NearExpiryDismissListener implements DialogInterface.OnClickListener {

    public static final NearExpiryDismissListener INSTANCE = new NearExpiryDismissListener();

    @Override
    public void onClick(DialogInterface dialog, int button) {
        dialog.dismiss();
    }
}
