package com.peldato.data.cache.room.dao;

import androidx.room.RoomDatabase;

/**
 * Implementation of FormFieldTypeDao that PplusDb hands out; callers cast to it to query app_form_field_type on its
 * database.
 */
public final class FormFieldTypeDaoImpl implements FormFieldTypeDao {
    public final RoomDatabase database;

    public FormFieldTypeDaoImpl(RoomDatabase database) {
        this.database = database;
    }
}
