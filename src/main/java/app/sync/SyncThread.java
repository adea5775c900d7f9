package app.sync;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.database.DatabaseHolder;
import app.database.DatabaseInitializer;
import app.location2.Span;
import app.model2.Location2;
import app.sync.data.ActionLookup;
import app.sync.data.ActionTypes;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies the response held in json and reports to handler by arg1: 1 progress, 2 after an error,
 * 3 before stopping, 4 at start, 7 for a parts sync.
 */
public class SyncThread extends ServerResponse implements Runnable {

	/**
	 * run only loops while this is true, so it must be set before the thread starts.
	 */
	public boolean running = false;

	public Thread thread = null;
	public Handler handler;
	
	/**
	 * Must be filled before run. Each value's longitude carries the version that
	 * updateTableVersions stores for that table.
	 */
	public HashMap<String, Location2> tableMap; // hold all the tables needed for update
	public HashMap<String, Location2> activeTables; // update only parts that exist

	// ..............................................................................

	public SyncThread(Handler handler) {
		this.handler = handler;
		activeTables = new HashMap<>();
	}

	// ..............................................................................
	private static final String SYNC_PARTS = "syncPart";

	/**
	 * Moves every listed table that tableMap knows into activeTables. The request (arg1 7) is
	 * posted if at least one table matched, even when a later entry fails to parse.
	 */
	private void syncTable(JSONArray json){
		boolean doSync = false;
		try {
			sendProgress(1, "Sync Parts", 0, 0);
			for (int i = 0; i < json.length(); i++) {
				JSONObject jsonObject = json.getJSONObject(i);
				final String pkg = jsonObject.getString("table");

				if(tableMap.containsKey(pkg)){
					final Location2 location = tableMap.get(pkg);
					activeTables.put(pkg, location);
					doSync = true;
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			if(doSync){
				// broadcasts a syncing request to the progress handler but doesn't update version tables yet
				Message message = handler.obtainMessage();
				message.arg1 = 7;
				// this.json is the whole response, not the parts array passed in.
				message.obj = this.json;
				handler.sendMessage(message);
			}
		}
	}

	// ............................................................................

	private void sendProgress(int action, String msg, int end, int start){
		// creating a progress object to send to handler
		Span span = new Span();
		span.label 	= msg;
		span.end 	= end;
		span.start 	= start;

		// distributing the progress object to parent handler
		Message message = handler.obtainMessage();
		message.arg1 = action;
		message.obj = span;
		handler.sendMessage(message);
	}

	// ..............................................................................

	/**
	 * Removes the tables that were synchronized by parts and stores the received version
	 * of every remaining table.
	 */
	private void updateTableVersions(){
		/// Removing active tables from map, leaving behind the rest of the tables that should be updated.
		if(activeTables != null){
			// This must happen before versions are stored, so tables synced by parts keep their
			// old version.
			for(String key: activeTables.keySet()){
				tableMap.remove(key);
			}
		}
		
		try {
			
			sendProgress(1, "Updating Table Versions...", tableMap.size(), 0);
			
			int step = 0;
			for(String key: tableMap.keySet()){
				final Location2 location = tableMap.get(key);
				DatabaseInitializer.instance.updateVersion(key, location.longitude);

				sendProgress(1, "Updating Table Versions...", tableMap.size(), ++step);
			}

			// Stopping the thread loop
			sendProgress(3, null, 0, 0);
			running = false;
			
		}catch(Exception e){
			e.printStackTrace();
			sendProgress(2, null, 0, 0);
		}
	}

	/**
	 * Client thread responsible for synchronizing recently received tables
	 * from server.
	 */
	@Override
	public void run() {
		// Gives this thread its own looper. Looper.loop below blocks until that looper quits, and
		// only then is running checked again.
		Looper.prepare();
		while (running) {
			synchronized (this) {
				// Local items, the form items, choices and item groups are cleared before the server
				// payload is applied, all under this object's lock.
				DatabaseInitializer.itemDao.deleteAll();

				// emptying the table held by the holder
				DatabaseHolder holder = DatabaseInitializer.formItemDao;
				StringBuilder query = new StringBuilder().append("DELETE FROM ").append(holder.name);
				holder.openDatabase();
				try {
					holder.database.execSQL(query.toString());
				} catch (Exception e) { e.printStackTrace(); }

				DatabaseInitializer.itemValueDao.deleteAll();
				DatabaseInitializer.itemGroupMemberDao.deleteAll();

				/// Storing the db version values received from the server for further process
				JSONArray versionArray;
				try {
					// getting the versionDetails node that is embedded within the array
					String versionDetails;
					try { versionDetails = json.getString("versionDetails"); } 
					catch (JSONException e1) {
						versionDetails = null;
						e1.printStackTrace();
					}
					versionArray = versionDetails != null ? new JSONArray(versionDetails) : null;
				} catch (JSONException e) { e.printStackTrace(); versionArray = null; }

				this.getClass().getSimpleName();
				if (versionArray != null) versionArray.length();
				
				try {
					sendProgress(4, null, 0, 0);
					
					for (int i = 0; i < versionArray.length(); i++) {
						JSONObject jsonObject = versionArray.getJSONObject(i);
						// The first key of each entry names its action type and holds that
						// action's array.
						final String type = jsonObject.names().getString(0);
						
						/**
						 * Operating with objects that have an available accessor in ActionLookup
						 * and sub-tables pushed from server inspecting locally subtable version
						 */
						if(ActionLookup.handlers.containsKey(type) && tableMap.containsKey(ActionLookup.getHandler(type).tableName)
								|| type.equalsIgnoreCase(SYNC_PARTS) ){
							JSONArray jsonArray = jsonObject .getJSONArray(type);
							
							// The ordinal selects delete, insert or parts sync. Any other ordinal
							// is skipped.
							switch (ActionTypes.ACTIONS.get(type).ordinal()) {
							case 0:
								ActionLookup.getHandler(type).onSuccess(jsonArray, handler);
								break;
							case 1:
								ActionLookup.getHandler(type).onFailure(jsonArray, handler);
								break;
							case 53:
								syncTable(jsonArray);
								break;
							}
						}
					}
				}catch (Exception ex) { 
					ex.printStackTrace();
					sendProgress(2, null, 0, 0);
				}
				// This runs even after an error in the loop above, so the remaining tables still
				// get their versions stored.
				updateTableVersions();		
			}
			final Looper looper = Looper.myLooper();
			new Handler(looper).post(new Runnable() {
				@Override
				public void run() { looper.quit(); }
			});
			Looper.loop();
		}
		Looper.myLooper().quit();
	}
}
