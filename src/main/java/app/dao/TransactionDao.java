/*
 * Stores transaction rows of the table named in the constructor as Account objects: it reads them
 * from cursors, inserts them, updates them by ID, finds them by code, and deletes them.
 * deleteByCode removes a transaction together with its dependents. It asks photoDao for the
 * transaction's answers and checks each answer's item through itemDao. For items of kind 21 it
 * removes the stored images through transactionImageDao, then deletes each answer, and only then
 * deletes the transaction row. All of these collaborators are the shared static instances on
 * DatabaseInitializer, and errors are printed and swallowed rather than thrown.
 */
package app.dao;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;

import app.database.DatabaseInitializer;
import app.database.DatabaseHolder;
import app.model2.Account;
import app.model2.Document;
import app.model2.Settings2;
import app.model2.Thumbnail;
import app.survey.schema.FormTransactionColumn;
import app.survey.schema.ItemImageColumn;
import app.util3.StringUtils;
import net.sqlcipher.Cursor;

public class TransactionDao extends DatabaseHolder {

    public TransactionDao(Context context) {
        this.context = context;
        this.name = "h";
    }

    /**
     * Account fields carry the transaction columns under their own names: key is ID, email is
     * CODE, displayName is DATE, createdAt is STORE_ID, updatedAt is FORM_ID, level is STATUS,
     * avatar is ALIAS, country is DATE_CREATED, language is LAST_UPDATED_DATE and timezone is
     * DATE_POSTED. readItem repeats this mapping, so any change here must be made in both places.
     * No rows returns null.
     */
    public ArrayList<Account> readList(Cursor cursor) {
        ArrayList<Account> list = null;
        if (cursor.moveToFirst()) {
            list = new ArrayList<Account>();
            do {
                Account item = new Account();
                item.key = cursor.getLong(cursor.getColumnIndex(FormTransactionColumn.ID.toString()));
                item.email = cursor.getString(cursor.getColumnIndex(FormTransactionColumn.CODE.toString()));
                item.displayName = cursor.getString(cursor.getColumnIndex(FormTransactionColumn.DATE.toString()));
                item.createdAt = cursor.getLong(cursor.getColumnIndex(FormTransactionColumn.STORE_ID.toString()));
                item.updatedAt = cursor.getLong(cursor.getColumnIndex(FormTransactionColumn.FORM_ID.toString()));
                item.level = cursor.getInt(cursor.getColumnIndex(FormTransactionColumn.STATUS.toString()));
                item.avatar = cursor.getString(cursor.getColumnIndex(FormTransactionColumn.ALIAS.toString()));
                item.country = cursor.getString(cursor.getColumnIndex(FormTransactionColumn.DATE_CREATED.toString()));
                item.language = cursor.getString(cursor.getColumnIndex(FormTransactionColumn.LAST_UPDATED_DATE.toString()));
                item.timezone = cursor.getString(cursor.getColumnIndex(FormTransactionColumn.DATE_POSTED.toString()));
                list.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Maps only the first row with the same columns as readList, or returns null when the cursor
     * is empty; the cursor is closed in both cases.
     */
    public Account readItem(Cursor cursor) {
        Account item = null;
        if (cursor.moveToFirst()) {
            item = new Account();
            item.key = cursor.getLong(cursor.getColumnIndex(FormTransactionColumn.ID.toString()));
            item.email = cursor.getString(cursor.getColumnIndex(FormTransactionColumn.CODE.toString()));
            item.displayName = cursor.getString(cursor.getColumnIndex(FormTransactionColumn.DATE.toString()));
            item.createdAt = cursor.getLong(cursor.getColumnIndex(FormTransactionColumn.STORE_ID.toString()));
            item.updatedAt = cursor.getLong(cursor.getColumnIndex(FormTransactionColumn.FORM_ID.toString()));
            item.level = cursor.getInt(cursor.getColumnIndex(FormTransactionColumn.STATUS.toString()));
            item.avatar = cursor.getString(cursor.getColumnIndex(FormTransactionColumn.ALIAS.toString()));
            item.country = cursor.getString(cursor.getColumnIndex(FormTransactionColumn.DATE_CREATED.toString()));
            item.language = cursor.getString(cursor.getColumnIndex(FormTransactionColumn.LAST_UPDATED_DATE.toString()));
            item.timezone = cursor.getString(cursor.getColumnIndex(FormTransactionColumn.DATE_POSTED.toString()));
        }
        cursor.close();
        return item;
    }

    /**
     * ID is left out so the database assigns it. The returned key is the new row id, or -1 when
     * the insert throws. item.key is not set here, so callers that need the new id must take it
     * from the return value.
     */
    public long insertTransaction(Account item) {
        this.openDatabase();
        long key = -1;
        try {
            ContentValues values = new ContentValues();
            values.put(FormTransactionColumn.CODE.toString(), item.email);
            values.put(FormTransactionColumn.DATE.toString(), item.displayName);
            values.put(FormTransactionColumn.STORE_ID.toString(), item.createdAt);
            values.put(FormTransactionColumn.FORM_ID.toString(), item.updatedAt);
            values.put(FormTransactionColumn.STATUS.toString(), item.level);
            values.put(FormTransactionColumn.ALIAS.toString(), item.avatar);
            values.put(FormTransactionColumn.DATE_CREATED.toString(), item.country);
            values.put(FormTransactionColumn.LAST_UPDATED_DATE.toString(), item.language);
            values.put(FormTransactionColumn.DATE_POSTED.toString(), item.timezone);
            key = database.insert(name, null, values);
            values.clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return key;
    }

    /**
     * The code is bound as a parameter. Only the first matching row is returned, and null when
     * there is none or the query fails.
     */
    public Account findByCode(String code) {
        StringBuilder strg = StringUtils.newBuilderFrom("SELECT * FROM ");
        strg.append(this.name);
        strg.append(" WHERE ");
        strg.append(FormTransactionColumn.CODE.toString());
        strg.append(" = ");
        strg.append("?");
        String sql = strg.toString();
        this.openDatabase();
        Account count = null;
        try {
            count = readItem(this.database.rawQuery(sql, new String[]{String.valueOf(code)}));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return count;
    }

    /**
     * Matches the row by its ID through item.key and rewrites every mapped column except
     * DATE_CREATED, so the stored creation value stays as it was first inserted. The argument must
     * be an Account, or the cast throws before any database work.
     */
    public void updateTransaction(Object item) {
        Account value = (Account) item;

        StringBuilder strg = new StringBuilder();
        strg.append(FormTransactionColumn.ID.toString());
        strg.append("=?");

        this.openDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(FormTransactionColumn.CODE.toString(), value.email);
            values.put(FormTransactionColumn.DATE.toString(), value.displayName);
            values.put(FormTransactionColumn.STORE_ID.toString(), value.createdAt);
            values.put(FormTransactionColumn.FORM_ID.toString(), value.updatedAt);
            values.put(FormTransactionColumn.STATUS.toString(), value.level);
            values.put(FormTransactionColumn.ALIAS.toString(), value.avatar);
            values.put(FormTransactionColumn.LAST_UPDATED_DATE.toString(), value.language);
            values.put(FormTransactionColumn.DATE_POSTED.toString(), value.timezone);

            database.update(name, values, strg.toString(), new String[]{String.valueOf(value.key)});
            values.clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * An unknown code does nothing. Children go first: image rows, then each answer, then the
     * transaction itself, so if every step succeeds no image or answer row is left pointing to a
     * removed transaction.
     */
    public void deleteByCode(String transactionCode) {
        Account transaction = findByCode(transactionCode);
        ArrayList<Settings2> answers = new ArrayList<Settings2>();
        if (transaction != null) {
            ArrayList<Settings2> transactionAnswers = DatabaseInitializer.photoDao
                    .findByForm(transaction.key);
            if (transactionAnswers != null) {
                for (Settings2 answer : transactionAnswers) {
                    // answer.quota is the item id used to look up the answer's item. If the item
                    // is missing, the image step is skipped but the answer is still deleted.
                    Document formField = (Document) DatabaseInitializer.itemDao
                            .findById(answer.quota);
                    if (formField != null) {
                        // answers to items of kind 21 have images stored per transaction and answer
                        if (formField.kind == 21) {
                            long transactionId = transaction.key;
                            long answerId = answer.startTime;
                            TransactionImageDao imageDao = DatabaseInitializer.transactionImageDao;
                            // Selects image rows by both this transaction's key and the answer's
                            // startTime, which is matched against the FORM_ANSWER_ID column. For
                            // transaction 12 and answer 40, only rows with TRANSACTION_ID 12 and
                            // FORM_ANSWER_ID 40 are removed.
                            String sql = StringUtils.newBuilderFrom("SELECT * FROM ")
                                    .append(imageDao.name).append(" WHERE ")
                                    .append(ItemImageColumn.TRANSACTION_ID).append(" = ")
                                    .append(String.valueOf(transactionId))
                                    .append(" AND ").append(ItemImageColumn.FORM_ANSWER_ID).append(" = ")
                                    .append(String.valueOf(answerId)).toString();
                            // The image DAO's own database handle is opened and queried directly,
                            // and each row found is then deleted by its ID.
                            imageDao.openDatabase();
                            ArrayList<Thumbnail> transactionImages = null;
                            try {
                                transactionImages = imageDao.readList(imageDao.database.rawQuery(sql, null));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            if (transactionImages != null) {
                                for (Thumbnail transactionImage : transactionImages) {
                                    DatabaseInitializer.transactionImageDao
                                            .deleteById(transactionImage.key);
                                }
                            }
                        }
                    }
                    DatabaseInitializer.photoDao.delete(answer);
                }
            }
            this.deleteById(transaction.key);
        }
    }

    /**
     * Deletes the single row whose ID equals id, bound as a string. It does not touch answers or
     * images; deleteByCode is the path that removes those as well.
     */
    public void deleteById(Object id) {
        StringBuilder strg = new StringBuilder();
        strg.append(FormTransactionColumn.ID.toString());
        strg.append("=?");

        this.openDatabase();
        try {
            database.delete(name, strg.toString(), new String[]{String.valueOf(id)});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** The name FormBuilderFragment reads one transaction row by. */
    public Account readSingle(Cursor cursor) {
        return readItem(cursor);
    }
}
