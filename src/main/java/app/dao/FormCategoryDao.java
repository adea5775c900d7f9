/*
 * Points the DatabaseHolder base at table "e" and adds no queries of its own.
 */
package app.dao;

import android.content.Context;

import app.database.DatabaseHolder;

public class FormCategoryDao extends DatabaseHolder
{
    public FormCategoryDao(Context context) {
        this.context = context;
        name = "e";
    }
}
