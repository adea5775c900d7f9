package app.sync.data;

import app.db.schema.Callback;
import app.sync.items.CodeFormSync;
import app.sync.items.CodeItemSync;
import app.sync.items.FormCategoryItemSync;
import app.sync.items.FormCategorySync;
import app.sync.items.FormCodeSync;
import app.sync.items.ItemSyncer;
import app.sync.items.SimpleRecordSync;

import java.util.HashMap;

/**
 * The handler of each action key a forms sync reply can carry (see ActionTypes): the callback of
 * the table the action belongs to. onSuccess deletes the listed rows, onFailure inserts them.
 */
public final class ActionLookup {

	public static final HashMap<String, Callback> handlers = new HashMap<>();

	static {
		put(new SimpleRecordSync(TableType.CATEGORY.table.tableName));
		put(new FormCategoryItemSync(TableType.CATEGORY_ITEM.table.tableName));
		put(new FormCategorySync(TableType.CATEGORY_GROUP.table.tableName));
		put(new FormCodeSync(TableType.FORM.table.tableName));
		put(new CodeItemSync(TableType.ITEM_PROPERTY.table.tableName));
		put(new ItemSyncer(TableType.ITEM.table.tableName));
		put(new CodeFormSync(TableType.FORM_PROPERTY.table.tableName));
	}

	private ActionLookup() {
	}

	// One callback serves both the delete and the insert key of its table.
	private static void put(Callback callback) {
		handlers.put(ActionTypes.deleteKey(callback.tableName), callback);
		handlers.put(ActionTypes.insertKey(callback.tableName), callback);
	}

	/**
	 * Returns the callback for the action key, or null for an unknown key.
	 */
	public static Callback getHandler(String type) {
		return handlers.get(type);
	}
}
