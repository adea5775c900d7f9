package com.peldato.data.cache.room.dao;

import androidx.room.RoomDatabase;

/**
 * Implementation of FormTransactionDetailsDao that PplusDb hands out; callers cast to it to query txn_form_transaction_details on its
 * database.
 */
public final class FormTransactionDetailsDaoImpl implements FormTransactionDetailsDao {
    public final RoomDatabase database;

    public FormTransactionDetailsDaoImpl(RoomDatabase database) {
        this.database = database;
    }
}
