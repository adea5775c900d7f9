/*
 * Wraps any item in a Material chip that shows a close icon. The label is the item's toString,
 * drawn in white on the primary color.
 */
package app.ui.osa;

import android.content.Context;

import com.peldato.pplus2.R;
import com.google.android.material.chip.Chip;

public class ItemChip<T> extends Chip {

  public T item;

  public ItemChip(Context context, T item) {
    super(context, null);
    this.item = item;
    // The item must be non-null here, and the label is set only once, so setItem does not change
    // the text.
    this.setText(item.toString());
    this.setCloseIconVisible(true);
    this.setCheckable(false);
    this.setChipBackgroundColorResource(R.color.colorPrimary);
    this.setTextColor(this.getResources().getColor(R.color.md_white_1000));
  }

  public T getItem() {
    return item;
  }

  public void setItem(T item) {
    this.item = item;
  }

}
