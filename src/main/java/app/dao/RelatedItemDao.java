package app.dao;

import net.sqlcipher.Cursor;
import app.survey.schema.ItemLinkColumn;
import app.model2.Marker;
import java.util.ArrayList;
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

    /**
     * Reads the links of the cursor: each row gives one Marker holding the item it is linked at
     * (ITEM_ID), the item whose answer controls the related item. Returns null when there are no
     * rows.
     */
    public ArrayList<Marker> cursorToMarkers(Cursor cursor) {
        ArrayList<Marker> markers = null;
        if (cursor.moveToFirst()) {
            markers = new ArrayList<>();
            do {
                Marker marker = new Marker();
                marker.position = cursor.getLong(cursor.getColumnIndex(ItemLinkColumn.ITEM_ID.toString()));
                markers.add(marker);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return markers;
    }
}
