/*
 * Turns a server response into the next sync step, on the handler thread, according to the
 * SyncManager's current state. In states 101, 102, 1, 2 and 103, the body is parsed into a
 * ServerResponse and the same rule is followed: code 0 means the state's own success path, code 1
 * reports the server's message as FAIL and resets, and any other code (negative included) goes to
 * sendAndFinish with the no-response-code text. In state 3 the raw response is handed to an
 * asynchronous task on the manager, and any other state does nothing.
 */
package app.net.task;

import android.os.Environment;

import com.peldato.pplus2.R;

import app.action.ActionType;
import app.net.model.ResponseReceiver;
import app.sync.ServerResponse;
import app.sync.controller.SyncManager;
import app.util3.StringUtils;

import java.io.File;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

/**
 * A task for handling {@link HttpResponse} from the server.
 * 
 *
 */
public class ResponseTask implements Runnable {

	public ResponseReceiver receiver;
	public HttpResponse response;
	public ResponseTask(final ResponseReceiver receiver, final HttpResponse response) {
		this.receiver = receiver;
		this.response = response;
	}

	@Override
	public void run() {
		final SyncManager manager = (SyncManager) receiver;
		final HttpResponse response = this.response;
		// Each state parses the response afresh into its own ServerResponse, so no parsed data is
		// carried between states.
		switch (manager.state) {

		default:
			break;

		case 101:

			final ServerResponse send = new ServerResponse();
			send.parseResponse(response);
			// A negative code skips the inner switch and ends the same way as an unknown code.
			if (send.getResponseCode() >= 0) {
				final int state = Integer.valueOf(send.getResponseCode());
				switch (state) {
				case 0:
					manager.listener.onDismiss(ActionType.SUCCESS);
					manager.reset();
					break;

				case 1:
					// When the server sends no message, the no-response string resource is shown
					// instead.
					final String message = send.getResponseMessage() != null ? send.getResponseMessage() : manager.context
					.getString(R.string.no_reponse_message);
					manager.listener.onItemSelected(ActionType.FAIL, message);
					manager.reset();
					break;

				default:
					StringUtils.sendAndFinish(manager.context, R.string.no_response_code,
							manager.listener, ActionType.FAIL, manager);
					break;
				}
			} else
				StringUtils.sendAndFinish(manager.context, R.string.no_response_code,
						manager.listener, ActionType.FAIL, manager);
			break;

		case 102:

			final ServerResponse receive = new ServerResponse();
			receive.parseResponse(response);
			if (receive.getResponseCode() >= 0) {
				final int state = Integer.valueOf(receive.getResponseCode());
				switch (state) {
				case 0:
					//  delete the backup
					final File db = new File(Environment.getExternalStorageDirectory().toString() + 
							File.separator + "POCKETWISEPLUS" + File.separator + "POCKETWISEPLUS_BACKUP");
					if (db.exists()) db.delete();

					//  clear the pending backup flag
					manager.settings.prefs.edit().putBoolean("SEND_POCKETWISEPLUS_BACKUP", false).commit();

					manager.listener.onDismiss(ActionType.SUCCESS);
					manager.reset();
					break;

				case 1:
					final String message = receive.getResponseMessage() != null 
					? receive.getResponseMessage() : manager.context
					.getString(R.string.no_reponse_message);
					manager.listener.onItemSelected(ActionType.FAIL, message);
					manager.reset();
					break;

				default:
					StringUtils.sendAndFinish(manager.context, R.string.no_response_code,
							manager.listener, ActionType.FAIL, manager);
					break;
				}
			} else
				StringUtils.sendAndFinish(manager.context, R.string.no_response_code,
						manager.listener, ActionType.FAIL, manager);
			break;

		case 1:
		case 2:

			final ServerResponse receive_old = new ServerResponse();
			receive_old.parseResponse(response);
			receive_old.getResponseCode();
			if (receive_old.getResponseCode() >= 0) {
				final int state = Integer.valueOf(receive_old.getResponseCode());
				switch (state) {
				case 0:
					try {
						// The loginDetails object must hold versionList and userId; if either is
						// missing, the JSON exception lands in the catch below.
						final JSONObject jsonData = (JSONObject) receive_old.getValue("loginDetails");
						// pendingJson keeps the server's version list for the sync steps that run
						// after advanceSync.
						manager.pendingJson = jsonData.getJSONObject("versionList"); // new versions of the data are saved here
						final long accountId = jsonData.getLong("userId");
						manager.settings.prefs.edit().putLong("USER_ID_API", accountId).commit();

						jsonData.getJSONObject("latestInstallerUpdate");

						manager.advanceSync();
					} catch (final Exception exc) {
						exc.printStackTrace();
						manager.advanceSync();
					}
					break;

				case 1:
					final String message = receive_old.getResponseMessage() != null ? receive_old.getResponseMessage() : manager.context
					.getString(R.string.no_reponse_message);
					manager.listener.onItemSelected(ActionType.FAIL, message);
					manager.reset();
					break;

				default:
					StringUtils.sendAndFinish(manager.context, R.string.no_response_code,
							manager.listener, ActionType.FAIL, manager);
					break;
				}
			} else
				StringUtils.sendAndFinish(manager.context, R.string.no_response_code,
						manager.listener, ActionType.FAIL, manager);
			break;

		case 103:

			final ServerResponse download = new ServerResponse();
			download.parseResponse(response);
			if (download.getResponseCode() >= 0) {
				final int state = Integer.valueOf(download.getResponseCode());
				switch (state) {
				case 0:
					// The UP01 value is passed as text to showDownloadDialog, which starts the
					// next part of the import.
					final String size = download.getValue("UP01").toString();
					manager.showDownloadDialog(size);
					break;

				case 1:
					final String message = download.getResponseMessage() != null 
					? download.getResponseMessage() : manager.context
					.getString(R.string.no_reponse_message);
					manager.listener.onItemSelected(ActionType.FAIL, message);
					manager.reset();
					break;

				default:
					StringUtils.sendAndFinish(manager.context, R.string.no_response_code,
							manager.listener, ActionType.FAIL, manager);
					break;
				}
			} else
				StringUtils.sendAndFinish(manager.context, R.string.no_response_code,
						manager.listener, ActionType.FAIL, manager);
			break;

		case 3:
			//  handle the response in a background task
			manager.new HttpResponseTask(null).execute(response);
			break;
		}
	}
}
