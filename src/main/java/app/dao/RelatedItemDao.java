package app.dao;

import android.content.Context;

import app.database.DatabaseHolder;

/**
 * DAO over the item link table "o" (ItemLinkColumn).
 */
public class RelatedItemDao extends DatabaseHolder {

    public RelatedItemDao(Context context) {
        this.context = context;
        this.name = "o";
    }
}
