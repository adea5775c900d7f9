package com.peldato.data.cache.room.dao;

import androidx.room.RoomDatabase;

/**
 * Implementation of FormFieldDao that PplusDb hands out; callers cast to it to query app_form_field on its
 * database.
 */
public final class FormFieldDaoImpl implements FormFieldDao {
    public final RoomDatabase database;

    public FormFieldDaoImpl(RoomDatabase database) {
        this.database = database;
    }
}
