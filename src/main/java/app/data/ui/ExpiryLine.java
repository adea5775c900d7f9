/*
 * Holds one named line with its owner, sort index and unit id, plus a DiffUtil callback that
 * matches lines by id.
 */
package app.data.ui;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

public class ExpiryLine {

    public long id;
    public String name, code;
    public long ownerId;
    public int sortIndex;
    public long uomId;

    public static final DiffUtil.ItemCallback<ExpiryLine> itemCallback = new DiffUtil.ItemCallback<ExpiryLine>() {
        @Override
        public boolean areContentsTheSame(ExpiryLine oldItem, ExpiryLine newItem) {
            // sortIndex and uomId are left out, so a change to only those fields does not rebind
            // the row.
            return Objects.equals(oldItem.id, newItem.id) &&
                    Objects.equals(oldItem.name, newItem.name) &&
                    Objects.equals(oldItem.code, newItem.code) &&
                    Objects.equals(oldItem.ownerId, newItem.ownerId);
        }

        @Override
        public boolean areItemsTheSame(ExpiryLine oldItem, ExpiryLine newItem) {
            return oldItem.id == newItem.id;
        }
    };
}
