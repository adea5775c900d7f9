/*
 * Applies sync results to the table held by DatabaseInitializer.formItemDao, where a row is
 * identified by three columns: form id, category id and item id. onSuccess receives a JSON array
 * of key objects and deletes the row matching each triple. onFailure receives a JSON array of
 * records and inserts each one, and when the insert returns -1 it updates the row with the same
 * triple using the remaining fields. Each method works inside one transaction on the holder's
 * database and sends progress per completed element through SyncUtils.
 */
package app.sync.items;

import android.content.ContentValues;
import android.os.Handler;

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

public class FormCategoryItemSync extends Callback {


    /**
     * The response string is only passed on to Callback; the class itself holds no fields.
     */
    public FormCategoryItemSync(String response){
        super(response);
    }
    @Override
    public void onSuccess(Object deleteList, Handler handler) {
        DatabaseHolder categoryItemDb = DatabaseInitializer.formItemDao;
        categoryItemDb.openDatabase();
        // The database comes from the holder after openDatabase; if it is null the method returns
        // quietly.
        SQLiteDatabase database = categoryItemDb.database;
        if(database!=null){
            database.beginTransaction();
            // The three-part clause is built once before the loop, and its placeholder order must
            // match the argument order of form id, category id, then item id.
            StringBuilder builder = new StringBuilder();
            builder.append(CategoryItemColumn.FORM_ID.toString());
            builder.append(" = ?");
            builder.append(" AND ");
            builder.append(CategoryItemColumn.CATEGORY_ID.toString());
            builder.append(" = ?");
            builder.append(" AND ");
            builder.append(CategoryItemColumn.ITEM_ID.toString());
            builder.append(" = ?");
            try{

                // A non-array argument or null throws outside the per-element catch, so the
                // transaction ends unmarked and is rolled back.
                JSONArray toProcessList = (JSONArray) deleteList;
                // rows deleted so far, reported as progress
                int count = 0;
                for(int i=0; i<toProcessList.length(); i++){
                    try{
                        // Each element is parsed from its text form; a missing "formId",
                        // "categoryId" or "itemId" throws and that element is skipped without
                        // progress.
                        JSONObject toProcess = new JSONObject(toProcessList.getString(i));
                        database.delete(categoryItemDb.name, builder.toString(),
                                new String[]{toProcess.getString("formId"),
                                        toProcess.getString("categoryId"),
                                        toProcess.getString("itemId")});
                        String message = SyncUtils.buildProgressText(categoryItemDb.name, ActionType.DEL);
                        int length = toProcessList.length();
                        // Counts only elements whose delete call returned; with four elements and
                        // one failing, the reported counts are 0, 1 and 2, each against a length
                        // of 4.
                        SyncUtils.sendProgress(handler, 1, message, length, count++);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                // Skipped elements do not block the commit, since their exceptions never leave the
                // loop.
                database.setTransactionSuccessful();
            }finally {
                database.endTransaction();
                // The handle is closed once the transaction has ended; both methods call
                // openDatabase again on entry.
                database.close();
            }
        }
    }

    @Override
    public void onFailure(Object failureList, Handler handler) {

        DatabaseHolder categoryItemDb = DatabaseInitializer.formItemDao;
        categoryItemDb.openDatabase();
        SQLiteDatabase database = categoryItemDb.database;
        if(database!=null){
            database.beginTransaction();
            try{
                JSONArray records = (JSONArray) failureList;
                // rows stored so far, reported as progress
                int count = 0;
                for(int i=0; i<records.length(); i++){
                    // A record that throws anywhere is skipped with its error printed, with no
                    // progress and no effect on the others.
                    try {
                        ContentValues values = new ContentValues();
                        JSONObject json = records.getJSONObject(i);
                        CategoryItemColumn[] columns = CategoryItemColumn.values();
                        // Only the first four CategoryItemColumn constants, in declaration order,
                        // are copied from the record via ImageLoader.getJsonValue with each
                        // constant's propertyName.
                        for (int j = 0; j < 4; j++) {
                            CategoryItemColumn column = columns[j];
                            values.put(column.toString(), ImageLoader.getJsonValue(json, column.propertyName));
                        }
                        // A result of -1 means the row was not inserted, which leads to the update
                        // path for an existing triple.
                        long success = database.insert(categoryItemDb.name, null, values);
                        // row already exists: update it instead
                        if(success == -1){
                            // All three key columns are removed, so the update changes only
                            // whichever of the four copied fields are not part of the key.
                            values.remove(CategoryItemColumn.FORM_ID.toString());
                            values.remove(CategoryItemColumn.CATEGORY_ID.toString());
                            values.remove(CategoryItemColumn.ITEM_ID.toString());
                            String whereClause = CategoryItemColumn.FORM_ID.toString() +
                                    " = ? AND " +
                                    CategoryItemColumn.CATEGORY_ID.toString() +
                                    " = ? AND " +
                                    CategoryItemColumn.ITEM_ID.toString() +
                                    " = ? ";
                            // Bind values are read from the literal keys "formId", "categoryId"
                            // and "itemId", in the same order as the placeholders; a missing key
                            // skips the record.
                            database.update(categoryItemDb.name, values, whereClause,
                                    new String[]{json.getString("formId"),
                                            json.getString("categoryId"),
                                            json.getString("itemId")});
                        }
                        String message = SyncUtils.buildProgressText(categoryItemDb.name, ActionType.ADD);
                        int length = records.length();
                        SyncUtils.sendProgress(handler, 1, message, length, count++);
                        values.clear();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
                // Committed even if every record failed, in which case the transaction holds no
                // changes.
                database.setTransactionSuccessful();
            }finally {
                database.endTransaction();
            }
        }

    }
}
