/*
 * Holds an id, name and code, with a DiffUtil callback that matches records by id.
 */
package app.data.ui;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

public class NamedRecord {
    public long id ;
    public String name;
    public String code;

    public static final DiffUtil.ItemCallback<NamedRecord> itemCallback = new DiffUtil.ItemCallback<NamedRecord>() {
        @Override
        public boolean areContentsTheSame(NamedRecord oldItem, NamedRecord newItem) {
            // code is not compared, so a change to code alone does not rebind the row.
            return Objects.equals(oldItem.id, newItem.id) &&
                    Objects.equals(oldItem.name, newItem.name);
        }

        @Override
        public boolean areItemsTheSame(NamedRecord oldItem, NamedRecord newItem) {
            return Objects.equals(oldItem.id, newItem.id);
        }
    };
}
