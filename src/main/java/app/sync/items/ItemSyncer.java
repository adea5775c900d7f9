/*
 * Rebuilds the local item tables from a JSON array of item records in onFailure, while onSuccess
 * hands the payload to SyncUtils.deleteRows keyed on the item ID column. onFailure empties the
 * item, group-member and item-value tables, then saves each record inside one transaction, falling
 * back to an update when the insert fails, and sends a progress message to the handler after each
 * save. While parsing, a record's choices array takes one of three paths: type 13 items collect
 * group-member rows, arrays of objects collect item-value rows, and other arrays are joined into
 * one string. The two collected maps are written after the transaction ends, deleting the existing
 * rows per key before inserting the new ones.
 */
package app.sync.items;

import android.content.ContentValues;
import android.os.Handler;
import android.text.TextUtils;

import app.dao.ItemDao;
import app.database.DatabaseHolder;
import app.database.DatabaseInitializer;
import app.model2.Counters;
import app.model2.Note;
import app.survey.schema.ConditionalItemColumn;
import app.survey.schema.ItemColumn;
import app.survey.schema.ItemGroupColumn;
import app.report.pdf.SyncUtils;

import app.util.ImageLoader;
import app.action.ActionType;
import app.db.schema.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemSyncer extends Callback {

    public ItemSyncer(String tag){
        super(tag);
    }

    @Override
    public void onSuccess(Object obj, Handler handler) {

        // Only the item ID column is used as the key column, and the raw payload goes to
        // deleteRows unchanged along with the table name, context and handler.
        String []columns = new String[1];
        columns[0] = ItemColumn.ID.toString();
        DatabaseHolder itemDao = DatabaseInitializer.itemDao;
        SyncUtils.deleteRows(obj, itemDao.name, columns[0], itemDao.context, handler);

    }


    @Override
    public void onFailure(Object obj, Handler handler) {

        ContentValues values;
        ItemDao itemDao = DatabaseInitializer.itemDao; //instance of itemDao
        // The three tables are cleared before the null-database check below, so with no database
        // they stay empty and nothing is re-inserted.
        DatabaseInitializer.itemGroupMemberDao.deleteAll();
        DatabaseInitializer.itemValueDao.deleteAll();
        itemDao.deleteAll();
        // Both maps are keyed by the parent itemId. They are filled during the transaction and
        // written only after it ends.
        Map<Long, ArrayList<Counters>> secondLevelGoals = new HashMap<>();
        Map<Long, ArrayList<Note>> secondLevelItems = new HashMap<>();
        SQLiteDatabase database = itemDao.database;
        if (database != null) {

            // A single transaction covers all items. The per-item catch below keeps one bad record
            // from aborting the commit.
            database.beginTransaction();
            try {
                JSONArray array = (JSONArray)obj;
                // number of items that reached the progress report
                int progress = 0;
                for(int i =0;i<array.length();i++){

                    try {
                        values = new ContentValues();
                        JSONObject jsonObject = array.getJSONObject(i);
                        //loop through each column
                        ItemColumn [] columns = ItemColumn.values();
                        // Every ItemColumn's propertyName is looked up in the record, and a null
                        // or empty value leaves that column out of the row.
                        for (int j = 0; j < columns.length; j++) {

                            String columnName = columns[j].propertyName;
                            String object = ImageLoader.getJsonValue(jsonObject, columnName);
                            if(object != null && object.length() > 0) {
                                if(columns[j].propertyName.equalsIgnoreCase("choices")){
                                    if(jsonObject.has("choices")){

                                        Object rawChoices = jsonObject.get(columns[j].propertyName);
                                        // Choices that are not an array are stored as plain text,
                                        // and continue skips the shared put further down.
                                        if(! (rawChoices instanceof JSONArray) || rawChoices == null){
                                            values.put(columns[j].toString(), object);
                                            continue;
                                        }
                                        // An empty choices array gives a null first entry here.
                                        Object item = ((JSONArray)rawChoices).opt(0);
                                        String type = jsonObject.getString("itemTypeId");
                                        // itemTypeId is compared as the string "13".
                                        if(type.equals(String.valueOf(13))){

                                            ArrayList<Counters> counters = new ArrayList<>();
                                            Long key = Long.valueOf(jsonObject.getString("itemId"));
                                            for(int k =0; k< ((JSONArray)rawChoices).length();k++){

                                                JSONObject itemObj = ((JSONArray)rawChoices).getJSONObject(k);
                                                Counters counter = new Counters();
                                                // The Counters fields are reused as a triple:
                                                // created holds the parent itemId, updated the
                                                // choice id and deleted its sequence. They are read
                                                // back in the same order when the group-member rows
                                                // are written.
                                                counter.created = Long.valueOf(jsonObject.getString("itemId"));
                                                counter.updated = itemObj.getInt("id");
                                                counter.deleted = itemObj.getLong("sequence");
                                                counters.add(counter);
                                            }

                                            // put replaces any list saved earlier for the same
                                            // itemId, so the last record with that id wins.
                                            secondLevelGoals.put(key, counters);

                                        }
                                        else if(item instanceof JSONObject){
                                            ArrayList<Note> items = new ArrayList<>();
                                            Long key = Long.valueOf(jsonObject.getString("itemId"));
                                            for(int k =0; k< ((JSONArray)rawChoices).length();k++){

                                                JSONObject itemObj = ((JSONArray)rawChoices).getJSONObject(k);
                                                Note noteItem = new Note();
                                                noteItem.key = Long.valueOf(jsonObject.getString("itemId"));
                                                noteItem.priority = itemObj.getInt("id");
                                                noteItem.text = itemObj.getString("value");
                                                // The first and last characters are stripped, e.g.
                                                // "[4,5]" becomes "4,5". A string shorter than two
                                                // characters throws, and the outer catch then skips
                                                // the whole record.
                                                String sub = itemObj.getString("itemIds");
                                                noteItem.tag = sub.substring(1, sub.length() - 1);
                                                items.add(noteItem);
                                            }

                                            secondLevelItems.put(key, items);
                                        }
                                        else{
                                            // String entries are joined with "~", e.g.
                                            // ["a","b","c"] is stored as "a~b~c". With an empty
                                            // array, object keeps its raw text.
                                            JSONArray jsonArray = jsonObject.getJSONArray(columns[j].propertyName);
                                            List<String> choicesArray = null;
                                            if(jsonArray != null) {
                                                choicesArray = new ArrayList<>();
                                                for (int k = 0; k < jsonArray.length(); k++) {
                                                    try {
                                                        choicesArray.add(jsonArray.getString(k));
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                            for (int k = 0; k < choicesArray.size(); k++) {
                                                if (choicesArray.size() > 0)
                                                    object = TextUtils.join("~", choicesArray);
                                            }
                                        }
                                    }
                                }
                                // In the type 13 and object-array cases object is left unchanged,
                                // so the raw choices text is stored in the item row as well.
                                values.put(columns[j].toString(), object);


                            }
                        }

                        // insert returns -1 when the row cannot be added. The first ItemColumn is
                        // then dropped from values and used as the WHERE key, with its value taken
                        // from the record's matching property.
                        long itemId = itemDao.database.insert(itemDao.name, null, values);
                        if(itemId == -1){
                            values.remove(ItemColumn.values()[0].toString());
                            itemDao.database.update(itemDao.name, values, ItemColumn.values()[0].toString()+" = ?", new String[]{jsonObject.getString(ItemColumn.values()[0].propertyName)});
                        }
                        String progressText = SyncUtils.buildProgressText(itemDao.name, ActionType.ADD);
                        // progress is post-incremented, so for a three-item array the calls report
                        // 0, 1 and 2 against a total of 3. Records that throw earlier send nothing
                        // and do not advance the count.
                        SyncUtils.sendProgress(handler, 1, progressText,  array.length(), progress++);
                        values.clear();
                    } catch (Exception e) {
                        // an item that fails to parse or save is skipped
                        continue;
                    }
                }

                // This line is skipped only if something outside the per-item catch throws, such
                // as casting obj to JSONArray. endTransaction then rolls everything back.
                itemDao.database.setTransactionSuccessful();
            } finally {
                itemDao.database.endTransaction();
            }
        }

        // Runs outside the transaction. For each group the old member rows are deleted first, so
        // the new list replaces them rather than adding to them.
        for (Object o : secondLevelGoals.keySet()) {

            Long key = Long.parseLong(o.toString());
            ArrayList<Counters> iterator = secondLevelGoals.get(key);
            DatabaseHolder goalDao = DatabaseInitializer.itemGroupMemberDao;
            // The key is a parsed Long, so only digits reach the concatenated SQL.
            String deleteQuery = "DELETE FROM " + goalDao.name + " WHERE " + ItemGroupColumn.ITEM_GROUP_ID.toString() + " = " + String.valueOf(key);
            // Failures while deleting or inserting are printed and do not stop the remaining
            // groups.
            goalDao.openDatabase();
            try {
                goalDao.database.execSQL(deleteQuery);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(secondLevelGoals.containsKey(key)){
                for(Counters l2Item: iterator){
                    DatabaseHolder cDao = DatabaseInitializer.itemGroupMemberDao;
                    cDao.openDatabase();
                    try {
                        values = new ContentValues();
                        // The three columns are filled from the Counters triple written during
                        // parsing.
                        values.put(ItemGroupColumn.ITEM_GROUP_ID.toString(), Long.valueOf(l2Item.created));
                        values.put(ItemGroupColumn.ITEM_ID.toString(), Long.valueOf(l2Item.updated));
                        values.put(ItemGroupColumn.SEQUENCE_NO.toString(), Long.valueOf(l2Item.deleted));
                        cDao.database.insert(cDao.name, null, values);
                        values.clear();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }


        }

        // Same replace-then-insert pattern as above, applied to the item-value table for each
        // object-array choices list.
        for (Object o : secondLevelItems.keySet()) {

            Long key = Long.parseLong(o.toString());
            ArrayList<Note> iterator = secondLevelItems.get(key);
            DatabaseHolder incomeDao = DatabaseInitializer.itemValueDao;
            String deleteQuery = "DELETE FROM " + incomeDao.name + " WHERE " + ConditionalItemColumn.ITEM_ID.toString() + " = " + String.valueOf(key);
            incomeDao.openDatabase();
            try {
                incomeDao.database.execSQL(deleteQuery);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(secondLevelItems.containsKey(key)){
                for(Note l2Item: iterator){
                    DatabaseHolder cDao = DatabaseInitializer.itemValueDao;
                    cDao.openDatabase();
                    try {
                        values = new ContentValues();
                        values.put(ConditionalItemColumn.ITEM_ID.toString(), Long.valueOf(l2Item.key));
                        values.put(ConditionalItemColumn.VALUE_ID.toString(), Long.valueOf(l2Item.priority));
                        values.put(ConditionalItemColumn.VALUE.toString(), l2Item.text);
                        // tag holds the itemIds string with its outer brackets removed.
                        values.put(ConditionalItemColumn.CHILD_ITEM_ID.toString(), l2Item.tag);
                        cDao.database.insert(cDao.name, null, values);
                        values.clear();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        // A failed insert is skipped, and the loop moves on to the next note.
                        continue;
                    }
                }
            }


        }
    }
}
