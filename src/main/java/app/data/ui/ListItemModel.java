/*
 * Represents one list row that may carry an Intent, with a DiffUtil callback that decides row
 * identity and changes.
 */
package app.data.ui;

import androidx.recyclerview.widget.DiffUtil;

import android.content.Intent;

import java.util.Objects;

public class ListItemModel {
    public long itemId = 0;
    public String name = "";
    public long headerId = 0;
    public int typeCode = 0;
    public int stateCode = 0;
    public int priority = 0;
    public int sortOrder = 0;
    public Intent intent = null;

    public static final DiffUtil.ItemCallback<ListItemModel> itemCallback = new DiffUtil.ItemCallback<ListItemModel>() {
        @Override
        public boolean areContentsTheSame(ListItemModel oldItem, ListItemModel newItem) {
            // Every field is compared; Intent does not override equals, so two distinct Intent
            // objects with the same content still count as a change.
            return
                    Objects.equals(oldItem.itemId, newItem.itemId) &&
                            Objects.equals(oldItem.name, newItem.name) &&
                            Objects.equals(oldItem.headerId, newItem.headerId) &&
                            Objects.equals(oldItem.typeCode, newItem.typeCode) &&
                            Objects.equals(oldItem.stateCode, newItem.stateCode) &&
                            Objects.equals(oldItem.priority, newItem.priority) &&
                            Objects.equals(oldItem.sortOrder, newItem.sortOrder) &&
                            Objects.equals(oldItem.intent, newItem.intent);

        }

        @Override
        public boolean areItemsTheSame(ListItemModel oldItem, ListItemModel newItem) {
            // Identity is headerId with stateCode, not itemId: two rows of the same header in
            // different states are different items, and a state change shows as a removal plus an
            // insertion.
            return Objects.equals(oldItem.headerId, newItem.headerId) &&
                    Objects.equals(oldItem.stateCode, newItem.stateCode);
        }
    };
}
