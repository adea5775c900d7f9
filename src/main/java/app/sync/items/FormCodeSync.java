/*
 * Applies sync results to the table held by DatabaseInitializer.codeNameDao. onSuccess passes the
 * whole response, with the table name and the id column, to SyncUtils.deleteRows. onFailure stores
 * each record of a JSON array in one transaction, inserting first and updating the row matched by
 * id and code when the insert returns -1, and it sends progress for each stored record.
 */
package app.sync.items;

import android.content.ContentValues;
import android.os.Handler;
import android.util.Log;

import app.survey.schema.FormColumn;
import app.database.DatabaseHolder;
import app.database.DatabaseInitializer;
import app.report.pdf.SyncUtils;

import app.util.ImageLoader;
import app.db.schema.Callback;
import app.action.ActionType;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormCodeSync extends Callback {


    public FormCodeSync(String name){
        super(name);
    }

    @Override
    public void onSuccess(Object response, Handler handler) {
        DatabaseHolder db = DatabaseInitializer.codeNameDao;
        // The argument is handed on unchanged, together with the holder's context and the handler;
        // no database is opened here.
        SyncUtils.deleteRows(response, db.name, FormColumn.ID.toString(), db.context, handler);
    }

    @Override
    public void onFailure(Object response, Handler handler) {
        DatabaseHolder db = DatabaseInitializer.codeNameDao;
        db.openDatabase();
        // Nothing happens when the handle is still null after openDatabase.
        SQLiteDatabase database = db.database;
        if(database!=null){
            database.beginTransaction();
            try{
                // A wrong argument type or null escapes the try, so the transaction ends without
                // success and is rolled back.
                JSONArray records = (JSONArray) response;
                // rows stored so far, reported as progress
                int count = 0;
                for(int i=0; i<records.length(); i++){
                    // A record that throws is logged and skipped, with no progress and no rollback
                    // of the others.
                    try{
                        ContentValues values = new ContentValues();
                        JSONObject json = records.getJSONObject(i);
                        FormColumn[] columns = FormColumn.values();
                        // The first four FormColumn constants in declaration order are copied,
                        // each looked up in the record by its propertyName.
                        for(int j = 0; j < 4; j++){
                            FormColumn column = columns[j];
                            values.put(column.toString(), ImageLoader.getJsonValue(json, column.propertyName));
                        }

                        long exists = database.insert(db.name, null, values);
                        // row already exists: update it instead
                        if(exists == -1){
                            // Both key columns are removed so only the other copied fields are
                            // rewritten on the matched row.
                            values.remove(FormColumn.ID.toString());
                            values.remove(FormColumn.CODE.toString());
                            String whereClause = FormColumn.ID.toString() + " = ? AND " +
                                    FormColumn.CODE.toString() + " = ? ";
                            // The id is bound from the JSON key "formId" and the code from
                            // "formCode"; if either is missing the record is logged and skipped.
                            database.update(db.name,values, whereClause,
                                    new String[]{json.getString("formId"),
                                            json.getString("formCode")});
                        }
                        String message = SyncUtils.buildProgressText(db.name, ActionType.ADD);
                        int length = records.length();
                        // Counts start at 0: the third stored record reports 2.
                        SyncUtils.sendProgress(handler, 1, message, length, count++);
                        values.clear();
                    }catch (Exception e){
                        // The log line carries the index of the failing record, so a skipped entry
                        // can be located in the input array.
                        Log.e("FormCodeSync", "Failed to store record " + i, e);
                    }
                }
                database.setTransactionSuccessful();
            }finally {
                database.endTransaction();
            }
        }
    }
}
