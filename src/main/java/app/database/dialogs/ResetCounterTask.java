/*
 * Runnable that sets the activity's retryCount back to 0, but only while it is below 10; a count
 * of 10 or more is left unchanged.
 */
package app.database.dialogs;

import com.peldato.pplus2.datalayer.activity.ManageDatabaseActivity;

public final class ResetCounterTask implements Runnable {
    public final ManageDatabaseActivity activity;

    @Override
    public final void run() {
        if (this.activity.retryCount < 10) {
            this.activity.retryCount = 0;
        }
    }

    public ResetCounterTask(ManageDatabaseActivity activity) {
        this.activity = activity;
    }
}
