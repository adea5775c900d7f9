package app.inventory.item;

import g0.b0.b.m;

import java.util.Objects;

/**
 * One row of the item list. The DIFF_CALLBACK compares rows field by field.
 */
public class ItemDiffCallback {

    //region Properties

    public long itemId;
    public String label;
    public boolean markSelected;
    public boolean enabled;

    public static final m.d<ItemDiffCallback> DIFF_CALLBACK = new m.d<ItemDiffCallback>() {
        @Override
        public boolean a(
                ItemDiffCallback oldItem,
                ItemDiffCallback newItem) {
            // Every field must match here, so a change to the label or to either flag makes rows
            // differ.
            return Objects.equals(oldItem.itemId, newItem.itemId) &&
            Objects.equals(oldItem.label, newItem.label) &&
            Objects.equals(oldItem.markSelected, newItem.markSelected) &&
            Objects.equals(oldItem.enabled, newItem.enabled);
        }

        @Override
        public boolean b(
                ItemDiffCallback oldItem, ItemDiffCallback newItem) {
            // Identity is itemId alone; the label and flags are ignored.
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
