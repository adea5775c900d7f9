package app.db.schema;

import android.os.Handler;

/**
 * Execution callback for a database query.
 *
 */
public abstract class Callback {

	/**
	 * The name of the table that the data for the callback belongs to.
	 */
	public final String tableName;
	/**
	 * Constructor
	 * 
	 * @param tableName the name of the table that the data for the call back belongs to.
	 */
	public Callback(final String tableName) {
		this.tableName = tableName;
	}

	/**
	 * Hands over the data to the implementing class for customized handling of the data.
	 * 
	 * @param data the data to be handled by the implementing callback class.
	 * @param handler a handler that tasks can be posted to.
	 */
	public abstract void onSuccess(final Object data, final Handler handler);
	
	/**
	 * Handles database transaction failure.
	 * 
	 * @param data the data related to the failure.
	 * @param handler a handler that tasks can be posted to.
	 */
	public abstract void onFailure(final Object data, final Handler handler);
}
