/*
 * Maps the JSON keys id and short_name onto recordId and shortName via Gson; toString returns
 * shortName, so displaying the object shows only that name.
 */
package app.data.ui;

import com.google.gson.annotations.SerializedName;

public class ShortNameLabel {
    @SerializedName("id")
    public long recordId;

    @SerializedName("short_name")
    public String shortName;

    public ShortNameLabel() {

    }

    @Override
    public String toString() {
        return shortName;
    }

    public ShortNameLabel(long recordId, String shortName) {
        this.recordId = recordId;
        this.shortName = shortName;
    }
}
