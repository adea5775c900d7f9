/*
 * Runs a Room query against the database of the given MessageDao and builds a RecipientEntity from
 * the id and name of each row. Unlike the message loaders it has no finalize and releases the
 * query in the finally block of call(), so after one call the query has gone back to Room's pool.
 */
package app.attendance.dao;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import com.peldato.data.cache.room.model.RecipientEntity;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class RecipientListLoader implements Callable<List<RecipientEntity>> {
    public final MessageDao database;
    public final RoomSQLiteQuery query;

    public RecipientListLoader(MessageDao database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public List<RecipientEntity> call() throws Exception {
        Cursor cursor = DBUtil.query(database.database, this.query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            List<RecipientEntity> recipients = new ArrayList<>(cursor.getCount());
            // Stops at the first failed moveToNext, so an empty result returns an empty list.
            while (true) {
                if (!cursor.moveToNext()) {
                    break;
                }
                recipients.add(new RecipientEntity(cursor.getLong(idIndex), cursor.getString(nameIndex)));
            }
            return recipients;
        } finally {
            cursor.close();
            this.query.release();
        }
    }
}
