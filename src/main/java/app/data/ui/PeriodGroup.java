/*
 * Groups HeaderSource rows for one item under a key, with an amount, count, label and note, and a
 * DiffUtil callback that matches groups by id and compares their rows position by position.
 */
package app.data.ui;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PeriodGroup {

    public Long key;
    public long id;
    public long amount;
    /**
     * Compared pairwise by index in areContentsTheSame, so reordering the rows counts as a change
     * even when the members are the same.
     */
    public List<HeaderSource> items = new ArrayList<>();
    public int count;
    public String label = null;
    public String note = null;
    /** The item's short name and the reason's description, filled in by InventoryViewModel2. */
    public String itemName;
    public String reasonDescription;
    /** The item id, the same value as id. */
    public long itemId;

    public PeriodGroup(Long key, long id, long amount, long hourOfDay, int
            expandedState,  String label, String note, int count) {
        this.key = key;
        this.id = id;
        this.itemId = id;
        this.amount = amount;
        this.label = label;
        this.note = note;
        this.count = count;
    }

    /**
     * True for any non-zero amount, negative ones included.
     */
    public boolean hasAmount (){
        return amount != 0;
    }

    public static final DiffUtil.ItemCallback<PeriodGroup> itemCallback = new DiffUtil.ItemCallback<PeriodGroup>() {
        @Override
        public boolean areContentsTheSame(PeriodGroup oldItem, PeriodGroup newItem) {
            // Checks run in order and return false at the first difference; key and count are
            // never compared.
            if(!Objects.equals(oldItem.id, newItem.id)){
                return false;
            }
            // An amount going from 0 to 5 already fails here, before the amount itself is
            // compared.
            if(!Objects.equals(oldItem.hasAmount(), newItem.hasAmount())){
                return false;
            }
            if(!Objects.equals(oldItem.amount, newItem.amount)){
                return false;
            }
            if(!Objects.equals(false, false)){
                return false;
            }
            if(!Objects.equals(oldItem.label, newItem.label)){
                return false;
            }

            if(!Objects.equals(oldItem.note, newItem.note)){
                return false;
            }

            // Equal sizes are required before the pairwise loop, so each index read below exists
            // in both lists.
            if(oldItem.items.size() != newItem.items.size()){
                return false;
            }

            for(int i = 0; i < oldItem.items.size(); i++){
                try {
                    if (oldItem.items.get(i).quantity != newItem.items.get(i).quantity) {
                        return false;
                    }
                    if (oldItem.items.get(i).id != newItem.items.get(i).id) {
                        return false;
                    }
                } catch (IndexOutOfBoundsException e) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public boolean areItemsTheSame(PeriodGroup oldItem, PeriodGroup newItem) {
            // Identity is id alone, which also equals itemId.
            return oldItem.id == newItem.id;
        }
    };

}
