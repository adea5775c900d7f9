/*
 * Writes downloaded bytes to disk on the handler thread and reports the outcome to the SyncManager
 * listener. In states 1 and 2 it writes an installer file under external storage; in state 103 it
 * writes an imported database and then copies it over the app database. For each failure it picks
 * a text, taken from a preference when one is stored and otherwise from a string resource. The
 * manager is reset at the end, on every path.
 */
package app.net.task;

import android.content.Context;
import android.os.Environment;

import com.peldato.pplus2.R;

import app.action.ActionType;
import app.database.DatabaseInitializer;
import app.net.model.Receiver;
import app.sync.controller.SyncManager;
import app.util4.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A background task that saves downloaded data: an installer to the external storage, or an
 * imported database that then overwrites the app's database.
 * 
 *
 */
public class FileSaveTask implements Runnable {

	public Receiver target;
	public byte[] data;

	public FileSaveTask(final Receiver target, final byte[] data) {
		this.target = target;
		this.data = data;
	}

	@Override
	public void run() {
		// The receiver must be a SyncManager; its state decides the branch taken, and its context
		// and preferences supply the paths and texts.
		final SyncManager manager = (SyncManager) target;
		final byte[] data = this.data;
		final int state = manager.state;
		final Context context = manager.context;
		boolean success = false;
		String failureMessage = "";

		switch (state) {
		default:
			break;
			
		case 1:
		case 2:
			// Save the installer to the external storage.
			final String installerName = manager.settings.prefs.getString("INSTALLER_FILENAME", null);
			try {
				// mkdirs creates the installers directory, and any parent it needs, when they are
				// missing.
				File installer = new File(Environment.getExternalStorageDirectory() + File.separator + "installers");
				installer.mkdirs();
				final File installersDir = installer;
				installer = new File(installer.getAbsolutePath() + File.separator + installerName);
				// Canonical paths resolve links and ".." steps, so a stored file name such as
				// "../x" resolves outside the installers directory and is rejected with an
				// IOException before any write.
				if (!isInside(installersDir, installer)) {
					throw new IOException("Invalid installer file name");
				}
				// Deleting first and then creating means the new bytes never mix with an earlier
				// file of the same name.
				installer.delete();
				installer.createNewFile();
				final FileOutputStream stream = new FileOutputStream(installer);
				try {
					stream.write(data);
				} finally {
					stream.close();
				}
				success = true;
			} catch (final Exception exc) {
				exc.printStackTrace();
			}
			// This text is resolved whether or not the write worked, but it is only read when
			// success is false.
			failureMessage = manager.settings.prefs.getString("installer_save_failed", null) == null ?
					context.getResources().getString(R.string.installer_save_failed) :
						manager.settings.prefs.getString("installer_save_failed", null);
			break;

		case 103:

			final String name = "POCKETWISEPLUS";
			try {
				// The import is first staged under the app's files directory in the imports
				// folder, so a failed write leaves the database itself untouched.
				File database = new File(context.getFilesDir().getAbsolutePath()+ File.separator + "imports");
				database.mkdirs();
				database = new File(database.getAbsolutePath() + File.separator + name);
				database.delete();
				database.createNewFile();
				final FileOutputStream stream = new FileOutputStream(database);
				try {
					stream.write(data);
				} finally {
					stream.close();
				}
				success = true;
			} catch (final Exception exc) {
				exc.printStackTrace();
			}

			// If staging failed, the copy step is skipped and the save-failed text is reported.
			if (!success) {
				failureMessage = manager.settings.prefs.getString("import_db_save_failed", null) == null ?
						context.getResources().getString(R.string.import_db_save_failed) :
							manager.settings.prefs.getString("import_db_save_failed", null);
				break;
			}

			String fileName = File.separator + "imports" + File.separator + name;
			fileName = new File(context.getFilesDir().getAbsolutePath() + fileName).getAbsolutePath();
			// Overwrite the app's database with the imported copy; only that counts as success.
			success = false;
			try {
				// The target is the database path that the application context gives for the same
				// name as the staged file.
				final File database = DatabaseInitializer.appContext.getDatabasePath(name);
				if (!database.exists()) database.createNewFile();
				FileUtils.copyFile(
						new FileInputStream(new File(fileName)),
						new FileOutputStream(database));
				success = true;
			} catch (final Exception exc) {
				exc.printStackTrace();
			}

			failureMessage = manager.settings.prefs.getString("import_db_overwrite_failed", null) == null ?
					context.getResources().getString(R.string.import_db_overwrite_failed) :
						manager.settings.prefs.getString("import_db_overwrite_failed", null);
			break;
		}

		// On success, state 1 or 2 asks the listener to open the installer at the path rebuilt
		// from the stored file name; state 103 dismisses with SUCCESS.
		if (success) {
			switch (state) {
			case 1:
			case 2:
				manager.listener.onConfirm(ActionType.OPEN, new File(
						Environment.getExternalStorageDirectory() +
						File.separator + "installers" + File.separator +
						manager.settings.prefs.getString("INSTALLER_FILENAME", null)
						));
				break;

			case 103:
				manager.listener.onDismiss(ActionType.SUCCESS);
				break;
			}

		} else {
			manager.listener.onItemSelected(ActionType.FAIL, failureMessage);
		}
		// The manager is reset after both success and failure.
		manager.reset();
	}

	/**
	 * The trailing separator stops a sibling such as "installers2" from matching the prefix
	 * "installers".
	 */
	private static boolean isInside(final File base, final File file) throws IOException {
		final String basePath = base.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(basePath);
	}
}
