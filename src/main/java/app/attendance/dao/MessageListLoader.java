/*
 * Runs a Room query supplied by the caller on the database of the given MessageDao and builds one
 * Message2 per row, keeping cursor order; an empty result yields an empty list. Its column reads
 * and constructor call match MessageListFetcher's, so a change to Message2 or to the message
 * columns has to be made in both. The query outlives each call() and is released only in finalize.
 */
package app.attendance.dao;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import app.attendance.entry.Message2;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class MessageListLoader implements Callable<List<Message2>> {
    /**
     * Supplies, through its database field, the Room database the query runs on.
     */
    public final MessageDao database;
    public final RoomSQLiteQuery query;

    public MessageListLoader(MessageDao database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public void finalize() {
        // Runs at garbage collection; until then the query stays bound and reusable.
        this.query.release();
    }

    @Override
    public List<Message2> call() throws Exception {
        List<Message2> messages;
        Cursor cursor = DBUtil.query(database.database, this.query, false, null);
        try {
            // Each lookup throws if the column is absent from the query's result.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int hostIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "host_id");
            int toIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "to_id");
            int fromIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "from_id");
            int threadIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thread_id");
            int messageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int isReadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_read");
            int readDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "read_date");
            int createdDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            int newEntryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "new_entry");
            messages = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Arguments go by position into Message2's constructor, so reordering the columns
                // or the constructor must be done together.
                messages.add(new Message2(cursor.getLong(idIndex), cursor.getLong(hostIdIndex), cursor.getLong(toIdIndex), cursor.getLong(fromIdIndex), cursor.getString(threadIdIndex), cursor.getString(messageIndex), cursor.getInt(statusIndex), cursor.getInt(isReadIndex), cursor.getString(readDateIndex), cursor.getString(createdDateIndex), cursor.getInt(newEntryIndex)));
            }
        } finally {
            // Closed in finally so a failed read does not leak the cursor.
            cursor.close();
        }
        return messages;
    }
}
