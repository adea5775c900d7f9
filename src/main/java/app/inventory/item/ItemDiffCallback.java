/*
 * A row model for a RecyclerView list together with the DiffUtil callback that compares two rows.
 * Rows count as the same item when their itemId matches, and as unchanged only when all four
 * fields match.
 */
package app.inventory.item;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

public class ItemDiffCallback {

    //region Properties

    public long itemId;
    public String label;
    public boolean markSelected;
    /**
     * ItemMapper sets this to true only for the row whose id equals the selected id.
     */
    public boolean enabled;

    /**
     * Shared and stateless, so one instance can serve every adapter that lists these rows.
     */
    public static final DiffUtil.ItemCallback<ItemDiffCallback> DIFF_CALLBACK = new DiffUtil.ItemCallback<ItemDiffCallback>() {
        @Override
        public boolean areContentsTheSame(
                ItemDiffCallback oldItem,
                ItemDiffCallback newItem) {
            // Objects.equals boxes the primitive fields; for label it also treats two nulls as
            // equal instead of throwing.
            return Objects.equals(oldItem.itemId, newItem.itemId) &&
            Objects.equals(oldItem.label, newItem.label) &&
            Objects.equals(oldItem.markSelected, newItem.markSelected) &&
            Objects.equals(oldItem.enabled, newItem.enabled);
        }

        @Override
        public boolean areItemsTheSame(
                ItemDiffCallback oldItem, ItemDiffCallback newItem) {
            // Only the id identifies a row, so a changed label or flag is reported as a content
            // change to the same row, not as a new row.
            return Objects.equals(oldItem.itemId, newItem.itemId);
        }
    };

    //endregion

    public ItemDiffCallback(long itemId, String label, boolean markSelected, boolean enabled) {
        this.itemId = itemId;
        this.label = label;
        this.markSelected = markSelected;
        this.enabled = enabled;
    }
}
