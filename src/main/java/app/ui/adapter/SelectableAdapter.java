/*
 * Base for RecyclerView adapters whose rows are AuditedEntity objects that carry their own
 * selected flag. It keeps the row list and the click and long-click listeners, and lets callers
 * check for, toggle and replace selections. Each change calls notifyDataSetChanged, which rebinds
 * every row.
 */
package app.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import app.inventory.model.AuditedEntity;
import app.ui.swipe.ItemMarker;
import app.ui.swipe.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableAdapter<T extends AuditedEntity, A extends RecyclerView.ViewHolder> extends
      RecyclerView.Adapter<A> {

   public OnItemClickListener onItemClickListener;
   public ItemMarker onItemLongClickListener;
   /**
    * Starts empty rather than null; passing null to setItems makes getItemCount() throw.
    */
   public List<T> items = new ArrayList<>();

   @Override
   public int getItemCount() {
      return items.size();
   }

   /**
    * Linear scan over the full list; returns false for an empty list.
    */
   public boolean hasSelection() {
      for (T item : items) {
         if (item.isSelected()) {
            return true;
         }
      }

      return false;
   }

   /**
    * Flips the flag on the entity itself, so the state survives rebinding. idx must be within
    * items, or get throws.
    */
   public void toggleSelection(final int idx) {
      AuditedEntity item = items.get(idx);
      item.setSelected(!item.isSelected());
      notifyDataSetChanged();
   }

   public void setItems(List<T> list) {
      this.items = list;
      notifyDataSetChanged();
   }
}
