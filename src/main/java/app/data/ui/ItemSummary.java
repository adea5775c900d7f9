/*
 * Summarises an item under a parent with a label, quantity and list position, plus a DiffUtil
 * callback for list updates.
 */
package app.data.ui;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

public class ItemSummary {

    public Long parentId = 0L;
    public String label = "";
    public long quantity = 0;
    public int position = 0;
    public String code = "";
    public String description = "";

    public ItemSummary() {
    }

    public ItemSummary(Long parentId, String label, long quantity, int position) {
        this.parentId = parentId;
        this.label = label;
        this.quantity = quantity;
        this.position = position;
    }

    public static final DiffUtil.ItemCallback<ItemSummary> itemCallback = new DiffUtil.ItemCallback<ItemSummary>() {
        @Override
        public boolean areContentsTheSame(ItemSummary oldItem, ItemSummary newItem) {
            // code and description are not compared, so changing only them leaves the row as it
            // is; a new quantity or position does rebind it.
            return
                    Objects.equals(oldItem.parentId, newItem.parentId) &&
                            Objects.equals(oldItem.label, newItem.label) &&
                            Objects.equals(oldItem.quantity, newItem.quantity) &&
                            Objects.equals(oldItem.position, newItem.position);
        }

        @Override
        public boolean areItemsTheSame(ItemSummary oldItem, ItemSummary newItem) {
            // Parent and label form the identity; parentId is a boxed Long, which Objects.equals
            // handles even when both sides are null.
            return
                    Objects.equals(oldItem.parentId, newItem.parentId) &&
                            Objects.equals(oldItem.label, newItem.label);
        }


    };

}
