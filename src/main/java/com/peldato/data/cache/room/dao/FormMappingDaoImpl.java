package com.peldato.data.cache.room.dao;

import androidx.room.RoomDatabase;

/**
 * Implementation of FormMappingDao that PplusDb hands out; callers cast to it to query app_form_mapping_v2 on its
 * database.
 */
public final class FormMappingDaoImpl implements FormMappingDao {
    public final RoomDatabase database;

    public FormMappingDaoImpl(RoomDatabase database) {
        this.database = database;
    }
}
