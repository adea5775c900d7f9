/*
 * Holds a record id and short name read from the JSON keys id and short_name; toString yields
 * shortName, which is null when it is unset.
 */
package app.data.ui;

import com.google.gson.annotations.SerializedName;

public class ShortNameRef {
    @SerializedName("id")
    public long recordId;

    @SerializedName("short_name")
    public String shortName;

    public ShortNameRef() {

    }


    @Override
    public String toString() {
        return shortName;
    }

    public ShortNameRef(long recordId, String shortName) {
        this.recordId = recordId;
        this.shortName = shortName;
    }
}
