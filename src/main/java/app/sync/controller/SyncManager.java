package app.sync.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.peldato.pplus2.R;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import app.action.ActionType;
import app.database.DatabaseHolder;
import app.database.DatabaseInitializer;
import app.location2.Span;
import app.model2.Location2;
import app.net.model.Receiver;
import app.net.model.Request;
import app.net.model.ResponseReceiver;
import app.net.task.RequestQueue;
import app.report.pdf.Prefs;
import app.survey.schema.VersionColumn;
import app.sync.SyncThread;
import app.sync.data.TableType;
import app.util4.DialogCallback;
import app.util4.FileDownloader;

/**
 * Drives one exchange with the server (login, backup upload, database download). The tasks in
 * app.net.task receive it as their target, act on state, report to listener and call reset when
 * the exchange has ended.
 */
public class SyncManager implements ResponseReceiver, Receiver {

	public Context context;
	public Prefs settings;
	public DialogCallback listener;
	/**
	 * Shown while a download runs; null when none is shown.
	 */
	public ProgressDialog downloadDialog;
	/**
	 * The request in progress (1 and 2 login, 101 to 103 backup and download); 0 when idle.
	 */
	public int state;
	/**
	 * The table versions received at login, kept for the sync that follows.
	 */
	public JSONObject pendingJson;
	/**
	 * False for a sync that runs in the background: no progress dialog is shown.
	 */
	public boolean showProgress = true;
	/**
	 * Shown while the login and the data exchange run, when showProgress is set and context is an
	 * Activity; null otherwise.
	 */
	public ProgressDialog progressDialog;
	/**
	 * Requests of the current sync that failed; a sync with any failure ends as failed.
	 */
	public int failures;

	public SyncManager(Context context, DialogCallback listener) {
		this.context = context;
		this.settings = Prefs.getInstance(context);
		this.listener = listener;
	}

	/**
	 * Ends the current exchange: closes the download dialog and returns to the idle state.
	 */
	public void reset() {
		if (downloadDialog != null) {
			downloadDialog.dismiss();
			downloadDialog = null;
		}
		pendingJson = null;
		state = 0;
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	/**
	 * Forgets what the last sync left behind: its failures and the versions received at login.
	 * The stored versions of the tables that SyncThread empties before it applies the reply (the
	 * items and the category items) go back to 0, so this sync asks for them whole and fills them
	 * again; with all set, those of every table do.
	 */
	public void clearLastSync(boolean all) {
		failures = 0;
		pendingJson = null;
		if (DatabaseInitializer.versionDao != null) {
			for (TableType type : TableType.values()) {
				if (all || type == TableType.ITEM || type == TableType.CATEGORY_ITEM) {
					DatabaseInitializer.versionDao.updateVersion(type.table.tableName, 0);
				}
			}
		}
	}

	/**
	 * Logs in to the forms server (state 1) with the user type and the locally stored table
	 * versions. ResponseTask keeps the versions of the reply and calls advanceSync.
	 */
	public void loginWith(String userType) {
		state = 1;
		final JSONObject body = new JSONObject();
		try {
			body.put("action", "login");
			body.put("userType", userType);
			body.put("versionList", localVersions());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (showProgress && context instanceof Activity) {
			progressDialog = ProgressDialog.show(context, null, context.getString(R.string.syncing_forms), true, false);
		}
		send(body);
	}

	/**
	 * A request of the data exchange failed; the sync goes on, but ends as failed.
	 */
	public void appendFailure() {
		failures++;
	}

	/**
	 * Moves the sync to its next step: after the login (state 1 or 2) the data of the tables is
	 * asked for (state 3); after the data the sync ends, as failed when any request failed.
	 */
	public void advanceSync() {
		if (state == 1 || state == 2) {
			state = 3;
			final JSONObject body = new JSONObject();
			try {
				body.put("action", "sync");
				body.put("userId", settings.prefs.getLong("USER_ID_API", 0L));
				body.put("versionList", localVersions());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			send(body);
			return;
		}
		if (failures == 0) {
			listener.onDismiss(ActionType.SUCCESS);
		} else {
			listener.onItemSelected(ActionType.FAIL, context.getString(R.string.no_reponse_message));
		}
		reset();
	}

	/**
	 * The server has the database file ready (state 103): shows the download dialog with its size
	 * and fetches the file from the forms server. FileDownloader reports back through
	 * ProgressUpdateTask, FileSaveTask and DownloadFailureTask.
	 */
	public void showDownloadDialog(String size) {
		downloadDialog = new ProgressDialog(context);
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadDialog.setIndeterminate(true);
		downloadDialog.setMessage(size);
		downloadDialog.setCancelable(false);
		downloadDialog.show();
		final FileDownloader downloader = new FileDownloader();
		downloader.url = settings.getString("PPLUS_HOST_URL");
		downloader.receiver = this;
		downloader.running = true;
		downloader.thread = new Thread(downloader);
		FileDownloader.instance = downloader;
		downloader.thread.start();
	}

	// Posts body to the forms server; the reply comes back to ResponseTask on the main thread,
	// where the queue makes its Handler.
	private void send(final JSONObject body) {
		final String url = settings.getString("PPLUS_HOST_URL");
		final Request request = new Request() {
			@Override
			public String getUrl() {
				return url;
			}

			@Override
			public JSONObject getBody() {
				return body;
			}

			@Override
			public ResponseReceiver getListener() {
				return SyncManager.this;
			}
		};
		new Handler(Looper.getMainLooper()).post(() -> {
			if (RequestQueue.instance == null) {
				RequestQueue.instance = new RequestQueue();
			}
			final RequestQueue queue = RequestQueue.instance;
			queue.queue.add(request);
			if (!queue.running) {
				queue.running = true;
				queue.thread = new Thread(queue);
				queue.thread.start();
			}
		});
	}

	// The versions stored in the version table, by table code.
	private JSONObject localVersions() {
		final JSONObject versions = new JSONObject();
		final DatabaseHolder holder = DatabaseInitializer.versionDao;
		if (holder == null) {
			return versions;
		}
		holder.openDatabase();
		Cursor cursor = null;
		try {
			cursor = holder.database.rawQuery("SELECT " + VersionColumn.CODE + ", " + VersionColumn.VALUE + " FROM " + holder.name, null);
			while (cursor.moveToNext()) {
				versions.put(cursor.getString(0), cursor.getDouble(1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return versions;
	}

	// The versions received at login as SyncThread takes them: the version in longitude.
	private HashMap<String, Location2> receivedVersions() {
		final HashMap<String, Location2> tables = new HashMap<>();
		if (pendingJson != null) {
			final Iterator<String> codes = pendingJson.keys();
			while (codes.hasNext()) {
				final String code = codes.next();
				final Location2 version = new Location2();
				version.longitude = pendingJson.optDouble(code, 0);
				tables.put(code, version);
			}
		}
		return tables;
	}

	// Messages of SyncThread: 1 progress, 2 an error, 3 done (the versions are stored).
	private boolean onSyncMessage(Message message) {
		switch (message.arg1) {
		case 1:
			if (progressDialog != null && message.obj instanceof Span && ((Span) message.obj).label != null) {
				progressDialog.setMessage(((Span) message.obj).label);
			}
			break;
		case 2:
			appendFailure();
			break;
		case 3:
			advanceSync();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Applies the reply to the data request (state 3): the body is read off the main thread, then
	 * SyncThread stores the rows of each action and the versions received at login, and reports
	 * to handler (the manager itself when none is given).
	 */
	public class HttpResponseTask extends AsyncTask<HttpResponse, Void, SyncThread> {

		public final Handler handler;

		public HttpResponseTask(Handler handler) {
			this.handler = handler != null ? handler : new Handler(Looper.getMainLooper(), SyncManager.this::onSyncMessage);
		}

		@Override
		protected SyncThread doInBackground(HttpResponse... responses) {
			final SyncThread syncThread = new SyncThread(handler);
			syncThread.parseResponse(responses[0]);
			return syncThread;
		}

		@Override
		protected void onPostExecute(SyncThread syncThread) {
			if (syncThread.json == null || syncThread.getResponseCode() > 0) {
				appendFailure();
				advanceSync();
				return;
			}
			syncThread.tableMap = receivedVersions();
			syncThread.running = true;
			// SyncThread waits in its own looper once done; the thread must not keep the app alive.
			syncThread.thread = new Thread(syncThread);
			syncThread.thread.setDaemon(true);
			syncThread.thread.start();
		}
	}
}
