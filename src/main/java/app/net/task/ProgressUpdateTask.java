/*
 * Pushes a download's progress and total into the SyncManager's download dialog, on the thread of
 * the handler that runs it.
 */
package app.net.task;

import app.net.model.Receiver;
import app.sync.controller.SyncManager;

/**
 * A task that updates the progress bar in a progress dialog.
 *
 */
public class ProgressUpdateTask implements Runnable {

	public Receiver target;
	public int progress;
	public int max;
	public ProgressUpdateTask(final Receiver target, final int progress, final int max) {
		this.target = target;
		this.progress = progress;
		this.max = max;
	}

	@Override
	public void run() {
		final SyncManager manager = (SyncManager) target;
		final int progress = this.progress;
		final int max = this.max;
		// The dialog is switched to determinate mode so that the numeric progress is drawn.
		manager.downloadDialog.setIndeterminate(false);
		manager.downloadDialog.setProgress(progress);
		manager.downloadDialog.setMax(max);
	}
}
