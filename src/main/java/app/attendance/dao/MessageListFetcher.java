package app.attendance.dao;

import android.database.Cursor;

import app.attendance.entry.Message2;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class MessageListFetcher implements Callable<List<Message2>> {
    public final MessageDao database;
    public final RoomSQLiteQuery query;

    public MessageListFetcher(MessageDao database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public void finalize() {
        this.query.release();
    }

    @Override
    public List<Message2> call() throws Exception {
        List<Message2> messages;
        Cursor cursor = DBUtil.query(database.database, this.query, false, null);
        try {
            int idIndex = g0.a0.b.f(cursor, "id");
            int hostIdIndex = g0.a0.b.f(cursor, "host_id");
            int toIdIndex = g0.a0.b.f(cursor, "to_id");
            int fromIdIndex = g0.a0.b.f(cursor, "from_id");
            int threadIdIndex = g0.a0.b.f(cursor, "thread_id");
            int messageIndex = g0.a0.b.f(cursor, "message");
            int statusIndex = g0.a0.b.f(cursor, "status");
            int isReadIndex = g0.a0.b.f(cursor, "is_read");
            int readDateIndex = g0.a0.b.f(cursor, "read_date");
            int createdDateIndex = g0.a0.b.f(cursor, "created_date");
            int newEntryIndex = g0.a0.b.f(cursor, "new_entry");
            messages = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                messages.add(new Message2(cursor.getLong(idIndex), cursor.getLong(hostIdIndex), cursor.getLong(toIdIndex), cursor.getLong(fromIdIndex), cursor.getString(threadIdIndex), cursor.getString(messageIndex), cursor.getInt(statusIndex), cursor.getInt(isReadIndex), cursor.getString(readDateIndex), cursor.getString(createdDateIndex), cursor.getInt(newEntryIndex)));
            }
        } finally {
            cursor.close();
        }
        return messages;
    }
}
