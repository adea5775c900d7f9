package app.sync.controller;

import android.app.ProgressDialog;
import android.content.Context;

import org.json.JSONObject;

import app.net.model.Receiver;
import app.net.model.ResponseReceiver;
import app.report.pdf.Prefs;
import app.util4.DialogCallback;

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
	}
}
