/*
 * Handles a failed network request on the handler thread. For the states that show a single
 * request (1, 2, 101, 102 and 103), it reports a FAIL message and resets the manager. In any other
 * state, it records the failure and moves the sync on to its next step.
 */
package app.net.task;

import com.peldato.pplus2.R;

import app.action.ActionType;
import app.net.model.Request;
import app.net.model.ResponseReceiver;
import app.sync.controller.SyncManager;

/**
 * Network error handling task
 * 
 * 
 *
 */
public class NetworkErrorTask implements Runnable {

	public ResponseReceiver target;
	public Exception error;
	@SuppressWarnings("unused")
	public Request request;
	public NetworkErrorTask(final ResponseReceiver target,
			final Exception error, final Request request) {
		this.target = target;
		this.error = error;
		this.request = request;
	}

	@Override
	public void run() {
		final SyncManager manager = (SyncManager) target;
		final Exception error = this.error;

		switch (manager.state) {
		case 1:
		case 2:
		case 101:
		case 102:
		case 103:
			// The exception text is used only when it is non-null and not blank; otherwise the
			// no-response string resource is shown.
			final String message = error != null && error.getMessage() != null && error.getMessage().trim().length() != 0 ? error
					.getMessage() : manager.context
					.getString(R.string.no_reponse_message);
			manager.listener.onItemSelected(ActionType.FAIL, message);
			manager.reset();

			break;

		default:
			manager.appendFailure();
			manager.advanceSync();
		}
	}
}
