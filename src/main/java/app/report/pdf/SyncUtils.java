/*
 * Helpers for the sync flow: they build progress labels, delete a batch of rows by key in one
 * transaction, format HTML summaries, join "~"-separated lists with a cap, and turn 0 or 1 into a
 * boolean. deleteRows reports each deletion through sendProgress. sendProgress wraps a label and
 * counts in a Span and posts it to the given Handler, with the action code in arg1.
 */
package app.report.pdf;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import app.database.PocketDatabaseHelper;
import app.location2.Span;
import app.util3.StringUtils;
import app.action.ActionType;

import java.util.Arrays;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.apache.http.ParseException;
import org.json.JSONArray;

@SuppressWarnings("unused, SpellCheckingInspection")
public class SyncUtils {

	/**
	 * The verb comes from the action's ordinal: 0 gives "Deleting ", 1 gives "Updating ", and any
	 * other ordinal leaves the builder empty. The builder, the table name and "..." then go to
	 * StringUtils.appendTwoStrings.
	 */
	public static String buildProgressText(String table, ActionType type){
		StringBuilder msg = new StringBuilder();
		switch(type.ordinal()) {
			case 0: msg.append("Deleting ");break;
			case 1: msg.append("Updating ");break;
		}
		return StringUtils.appendTwoStrings(msg, table, "...");
	}
	
	// @formatter:off
	public static void deleteRows(Object row, String TABLE, String COL_KEY, Context context, Handler handler) {
		PocketDatabaseHelper mDbHelper;
		SQLiteDatabase mDb = null;
		// Any failure while getting the writable database is rethrown unchecked, so the caller
		// gets a RuntimeException instead of a silent skip.
		try {
			mDbHelper = PocketDatabaseHelper.getInstance(context);
			mDb = mDbHelper.getWritableDatabase();
		} 
		catch (Exception e) 						{ throw new RuntimeException(e); }

		if (mDb != null) {
			// All deletes share one transaction, so they commit together when endTransaction runs
			// after setTransactionSuccessful.
			mDb.beginTransaction();
			StringBuilder where = new StringBuilder();
			where.append(COL_KEY).append(" =  ?");
			try {
				// row must be a JSONArray of key values. Any other type throws ClassCastException
				// out of the method, and the finally block then ends the transaction without it
				// being marked successful.
				JSONArray array = (JSONArray) row;
				int deleted = 0; // number of rows deleted so far
				for (int i = 0; i < array.length(); i++) {
					// A failure on one key is printed and skipped. The loop goes on, the
					// transaction is still marked successful, and the other deletions are kept.
					try {
						mDb.delete(TABLE, where.toString(), new String[] { array.getString(i) }); 
						String progressText = buildProgressText(TABLE, ActionType.DEL);
						// The posted start is the count before the increment. For three keys with
						// no failures the handler gets start 0, 1 and 2, each with end 3, under
						// action code 1.
						sendProgress(handler, 1, progressText, array.length(), deleted++);
					} catch (Exception e) { e.printStackTrace(); }
				}
				mDb.setTransactionSuccessful(); // This call enables the changes to be committed to the database.
			} 
			finally{
				mDb.endTransaction();
			}
		}
	}

	/**
	 * Joins the list with append plus a space, for example ["A","B"] with "," gives "A, B". It
	 * wraps that in bold after the builder from newBuilderFrom("<b>"), adds a line break and the
	 * counters in small type, and then parses the markup with Html.fromHtml.
	 */
	public static Spanned buildSummary(List<String> list, String append, String counters) {
		StringBuilder summary = StringUtils.newBuilderFrom("<b>");
		summary.append(TextUtils.join(append + " ", list)).append("</b><br /><small>").append(counters).append("</small>");
		return Html.fromHtml(summary.toString()); 
	}
	
	// make boolean from int values
	public static boolean toBoolean(int val){
		// Only 1 and 0 are accepted. Any other value, such as 2, throws an unchecked
		// ParseException that carries the value in its message.
		switch(val){
		case 1: return true;
		case 0: return false;
		default:
			throw new ParseException(val + " cannot be converted to boolean.");
		}
	}
	
	
	// join at most limit items of a "~" separated row, summarizing the rest
	public static String joinLimited(String row, String append, int limit){
		// split treats "~" as a regex that matches itself and drops trailing empty pieces, so
		// "a~b~" yields two items.
		List<String> list = Arrays.asList(row.split("~"));
		// When the limit covers every item, all of them are joined with append plus a space and no
		// "more" tail is added.
		if(limit >= list.size() ){ 
			return TextUtils.join(append + " ", list);
		}
		else{
			StringBuilder joiner = new StringBuilder();
			// len starts at the item count and drops by one for each item written, so after the
			// loop it holds how many were left out.
			int start = 0, len = list.size();
			// For "a~b~c~d" with "," and limit 2, the loop writes "a, b" and the tail makes "a, b
			// and 2 more ... ". A limit of zero or less writes no items, which leaves " and 4 more
			// ... ".
			while(start < limit){
				joiner.append(list.get(start));
				// add space only if it is not the final iteration
				if(start != limit - 1){
					joiner.append(append);
					joiner.append(" ");
				}
				--len; // decrement result count
				++start;
			}
			joiner.append(" and ").append(len).append(" more ... ");
			return joiner.toString();
		}
	}
	
	// ..............................................................................
	
	public static void sendProgress(Handler parentHandler, int action, String msg, int end, int start){
		// creating a progress object to send to handler
		Span span = new Span();
		// Label, total (end) and current step (start) travel together in the Span. obtainMessage
		// binds the message to parentHandler, so sendMessage queues it there instead of handling
		// it on this thread.
		span.label 	= msg;
		span.end 	= end;
		span.start 	= start;

		// distributing the progress object to parent handler
		Message message = parentHandler.obtainMessage();
		message.arg1 = action;
		message.obj = span;
		parentHandler.sendMessage(message);
	}
	
	// @formatter:on
}
