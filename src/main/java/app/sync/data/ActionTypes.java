package app.sync.data;

import app.action.ActionType;

import java.util.HashMap;

/**
 * What each action key of a forms sync reply asks for: DEL removes the listed rows of a table,
 * ADD stores them, and the "syncPart" key (ACTION_53) lists tables that are synced by parts.
 * A table's keys are its code from TableType with a "delete_" or "insert_" prefix.
 */
public final class ActionTypes {

	public static final HashMap<String, ActionType> ACTIONS = new HashMap<>();

	static {
		for (TableType type : TableType.values()) {
			ACTIONS.put(deleteKey(type.table.tableName), ActionType.DEL);
			ACTIONS.put(insertKey(type.table.tableName), ActionType.ADD);
		}
		ACTIONS.put("syncPart", ActionType.ACTION_53);
	}

	private ActionTypes() {
	}

	public static String deleteKey(String tableName) {
		return "delete_" + tableName;
	}

	public static String insertKey(String tableName) {
		return "insert_" + tableName;
	}
}
