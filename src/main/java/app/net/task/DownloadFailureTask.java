/*
 * Reports a failed download to the listener of the SyncManager that the receiver is cast to, using
 * a failure text chosen by the manager's current state, and then resets the manager.
 */
package app.net.task;

import com.peldato.pplus2.R;

import app.action.ActionType;
import app.net.model.Receiver;
import app.sync.controller.SyncManager;

/**
 * Handle failures during a download.
 * 
 *
 */
public class DownloadFailureTask implements Runnable {

	public Receiver target;
	public Exception error;
	public String message;

	public DownloadFailureTask(final Receiver target,
			final Exception error, final String message) {
		this.target = target;
		this.error = error;
		this.message = message;
	}

	@Override
	public void run() {

		final SyncManager manager = (SyncManager) target;
		String failureMessage = "";
		switch (manager.state) {
		default:
			break;
		// A text is set only in state 103, taken from the preference of that key if present and
		// otherwise from the string resource; any other state sends an empty string.
		case 103:
			// database import
			failureMessage = manager.settings.prefs.getString("import_db_download_failed", null) == null ? 
					manager.context.getResources().getString(R.string.import_db_download_failed) : 
						manager.settings.prefs.getString("import_db_download_failed", null);
			break;
		}

		manager.listener.onItemSelected(ActionType.FAIL, failureMessage);
		manager.reset();
	}
}
