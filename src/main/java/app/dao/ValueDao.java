package app.dao;

import android.content.Context;

import app.database.DatabaseHolder;

/**
 * Created with the other DAOs by DatabaseInitializer (valueDao); nothing in the app calls it yet,
 * so it names no table.
 */
public class ValueDao extends DatabaseHolder {

    public ValueDao(Context context) {
        this.context = context;
    }
}
