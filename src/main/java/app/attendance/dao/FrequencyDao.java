package app.attendance.dao;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.peldato.data.cache.room.model.FrequencyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Room access to the app_frequency table. It holds one upsert adapter and two reads, and both
 * reads only ever return rows with status 1.
 */
public final class FrequencyDao implements EntityMarker {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<FrequencyEntity> frequencyInsertionAdapter;

    public FrequencyDao(RoomDatabase database) {
        this.database = database;
        // Parameters are bound by position, so each index here must match the column order in the
        // INSERT statement below. Nullable strings get bindNull because bindString rejects null.
        frequencyInsertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                FrequencyEntity entity = (FrequencyEntity) value;
                statement.bindLong(1, entity.getId());
                if (entity.getCode() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getCode());
                }
                if (entity.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getName());
                }
                statement.bindLong(4, entity.getStatus());
                statement.bindLong(5, entity.getVersion());
                if (entity.getCreatedDate() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getCreatedDate());
                }
                if (entity.getModifiedDate() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getModifiedDate());
                }
            }

            // INSERT OR REPLACE means a row with a conflicting id is replaced in full rather than
            // rejected.
            @Override
            public String createQuery() {
                // an id of 0 lets SQLite assign a new row id
                return "INSERT OR REPLACE INTO `app_frequency` (`id`,`code`,`name`,`status`,`version`,`created_date`,`modified_date`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }
        };
    }

    /** Stores the frequencies the sync downloaded, replacing rows with the same id, in one transaction. */
    public void saveFrequencies(List<FrequencyEntity> frequencies) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            frequencyInsertionAdapter.insert(frequencies);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Saves the rows the sync downloads in one transaction; a row with a known id replaces it.
     */
    public void insertAll(List<FrequencyEntity> frequencies) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            frequencyInsertionAdapter.insert(frequencies);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns every row with status 1, in no guaranteed order. An empty table gives an empty list,
     * never null.
     */
    public List<FrequencyEntity> getActiveFrequencies() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM app_frequency WHERE status = 1", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<FrequencyEntity> list;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "code");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int createdDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            int modifiedDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            // Sized from the row count so the list never has to grow inside the loop.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                String code = cursor.getString(codeIndex);
                String name = cursor.getString(nameIndex);
                int status = cursor.getInt(statusIndex);
                long version = cursor.getLong(versionIndex);
                String createdDate = cursor.getString(createdDateIndex);
                String modifiedDate = cursor.getString(modifiedDateIndex);
                list.add(new FrequencyEntity(id, code, name, status, version, createdDate, modifiedDate));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * Returns null both when no row has this id and when the row exists but its status is not 1.
     */
    public FrequencyEntity getFrequencyById(long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM app_frequency WHERE status = 1 AND id = ?", 1);
        query.bindLong(1, id);
        database.assertNotSuspendingTransaction();
        FrequencyEntity entity = null;
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "code");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int createdDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            int modifiedDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            // Only the first matching row is read; any further rows are ignored.
            if (cursor.moveToFirst()) {
                long entityId = cursor.getLong(idIndex);
                String code = cursor.getString(codeIndex);
                String name = cursor.getString(nameIndex);
                int status = cursor.getInt(statusIndex);
                long version = cursor.getLong(versionIndex);
                String createdDate = cursor.getString(createdDateIndex);
                String modifiedDate = cursor.getString(modifiedDateIndex);
                entity = new FrequencyEntity(entityId, code, name, status, version, createdDate, modifiedDate);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return entity;
    }
}
