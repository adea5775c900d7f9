/*
 * Applies sync results to the table held by DatabaseInitializer.formCategoryDao, keyed by form id
 * and category id. onSuccess treats its argument as a JSON array of key objects and deletes the
 * matching row for each. onFailure treats its argument as a JSON array of records, inserts each
 * one and, when insert returns -1, updates the existing row using the two key values. Both run in
 * a single transaction, skip elements that throw, and send one progress message per completed
 * element.
 */
package app.sync.items;

import android.content.ContentValues;
import android.os.Handler;

import app.survey.schema.CategoryGroupColumn;
import app.survey.schema.CategoryItemColumn;
import app.database.DatabaseHolder;
import app.database.DatabaseInitializer;
import app.report.pdf.SyncUtils;

import app.util.ImageLoader;
import app.db.schema.Callback;
import app.action.ActionType;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormCategorySync extends Callback {

    public FormCategorySync(String response){
        super(response);
    }
    @Override
    public void onSuccess(Object response, Handler handler) {
        DatabaseHolder db = DatabaseInitializer.formCategoryDao;
        db.openDatabase();
        // If openDatabase leaves the handle null, the method returns without touching any rows.
        SQLiteDatabase database = db.database;
        if (database != null) {
            database.beginTransaction();

            // The two-placeholder clause is built once and bound with form id then category id for
            // each element.
            StringBuilder builder = new StringBuilder();
            builder.append(CategoryGroupColumn.FORM_ID.toString());
            builder.append(" = ?");
            builder.append(" AND ");
            builder.append(CategoryGroupColumn.CATEGORY_ID.toString());
            builder.append(" = ?");


            try {
                // A ClassCastException or a null array escapes before setTransactionSuccessful, so
                // the transaction is rolled back when it ends.
                JSONArray toDeleteList = (JSONArray) response;
                // rows deleted so far, reported as progress
                int count = 0;
                for (int i = 0; i < toDeleteList.length(); i++) {
                    try {
                        // Parsing the element's text and reading "formId" and "categoryId" can
                        // throw; such an element is skipped and sends no progress.
                        JSONObject toDelete = new JSONObject(toDeleteList.getString(i));
                        database.delete(db.name, builder.toString(),
                                new String[]{toDelete.getString("formId"),
                                        toDelete.getString("categoryId")});
                        String message = SyncUtils.buildProgressText(db.name, ActionType.DEL);
                        int length = toDeleteList.length();
                        // With two elements the handler receives counts 0 and 1, each against a
                        // length of 2.
                        SyncUtils.sendProgress(handler, 1, message, length, count++);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Reached whatever happened to single elements, so all deletes that ran are
                // committed together.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
                // The database is closed only here, after the transaction has ended; both methods
                // reopen it on entry.
                database.close();
            }
        }
    }

    @Override
    public void onFailure(Object response, Handler handler) {
        DatabaseHolder db = DatabaseInitializer.formCategoryDao;
        db.openDatabase();
        SQLiteDatabase database = db.database;
        if (database != null) {
            database.beginTransaction();
            try {
                JSONArray records = (JSONArray) response;
                // rows stored so far, reported as progress
                int count = 0;
                for (int i = 0; i < records.length(); i++) {
                    // A record that throws anywhere is skipped and logged, with no progress sent.
                    try {
                        ContentValues values = new ContentValues();
                        JSONObject object = records.getJSONObject(i);
                        CategoryGroupColumn[] columns = CategoryGroupColumn.values();
                        // Only the first three CategoryGroupColumn constants in declaration order
                        // are copied, each read via its propertyName.
                        for (int j = 0; j < 3; j++) {
                            CategoryGroupColumn column = columns[j];
                            values.put(column.toString(), ImageLoader.getJsonValue(object, column.propertyName));
                        }

                        // -1 here means the insert did not add a row, and the code then updates
                        // the row with the same key pair instead.
                        long exists = database.insert(db.name, null, values);

                        // row already exists: update it instead
                        if (exists == -1) {
                            // Dropping the two key columns leaves only the third copied field for
                            // the update to write.
                            values.remove(CategoryGroupColumn.FORM_ID.toString());
                            values.remove(CategoryGroupColumn.CATEGORY_ID.toString());

                            String whereClause =
                                    CategoryItemColumn.FORM_ID.toString() + " = ? AND " +
                                            CategoryItemColumn.CATEGORY_ID.toString() + " = ? ";
                            // Bind values are read from the JSON keys "formId" and "categoryId"
                            // directly; a missing key throws and the record is skipped.
                            database.update(db.name,values, whereClause,
                                    new String[]{object.getString("formId"),
                                            object.getString("categoryId")});
                        }
                        String message = SyncUtils.buildProgressText(db.name, ActionType.ADD);
                        int length = records.length();
                        SyncUtils.sendProgress(handler, 1, message, length, count++);
                        values.clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Committed after the loop, since any record error has already been caught and
                // logged.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }
}
