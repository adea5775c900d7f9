package app.dao;

import android.content.ContentValues;
import android.content.Context;

import app.database.DatabaseHolder;
import app.survey.schema.VersionColumn;

/**
 * DAO over the version table "u" (VersionColumn): one row per synced table code with the version
 * last received for it.
 */
public class VersionDao extends DatabaseHolder {

    public VersionDao(Context context) {
        this.context = context;
        this.name = "u";
    }

    /**
     * Stores version as the VALUE of the row whose CODE is code.
     */
    public void updateVersion(String code, double version) {
        this.openDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(VersionColumn.VALUE.toString(), version);
            this.database.update(this.name, values, VersionColumn.CODE.toString() + " = ?", new String[]{code});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
