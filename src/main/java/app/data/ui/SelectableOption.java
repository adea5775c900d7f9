/*
 * Maps a selectable option from JSON through Gson names and supplies a DiffUtil callback for list
 * updates.
 */
package app.data.ui;

import androidx.recyclerview.widget.DiffUtil;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class SelectableOption {
    @SerializedName("id")
    public long id;

    @SerializedName("short_name")
    public String shortName;

    @SerializedName("carried")
    public long carriedAmount;

    @SerializedName("is_selectable")
    public boolean selectable;

    @SerializedName("is_selected")
    public boolean selected;


    public static final DiffUtil.ItemCallback<SelectableOption> itemCallback = new DiffUtil.ItemCallback<SelectableOption>() {
        @Override
        public boolean areContentsTheSame(SelectableOption oldItem, SelectableOption newItem) {
            // The selection flags count as content, so toggling selected or selectable rebinds the
            // same row.
            return
                    Objects.equals(oldItem.id, newItem.id) &&
                    Objects.equals(oldItem.shortName, newItem.shortName) &&
                    Objects.equals(oldItem.carriedAmount, newItem.carriedAmount) &&
                    Objects.equals(oldItem.selectable, newItem.selectable) &&
                    Objects.equals(oldItem.selected, newItem.selected);
        }

        @Override
        public boolean areItemsTheSame(SelectableOption oldItem, SelectableOption newItem) {
            // Identity includes shortName and carriedAmount besides id, so a changed carried
            // amount makes the row a new item rather than an updated one: id 4 carried 10 and then
            // 12 gives a removal and an insertion.
            return  Objects.equals(oldItem.id, newItem.id) &&
                    Objects.equals(oldItem.shortName, newItem.shortName) &&
                    Objects.equals(oldItem.carriedAmount, newItem.carriedAmount);
        }
    };
}
