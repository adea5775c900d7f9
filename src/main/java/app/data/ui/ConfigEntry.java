/*
 * Describes one configuration row for a RecyclerView list, with a DiffUtil callback that decides
 * whether two rows are the same entry and whether its shown data changed.
 */
package app.data.ui;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

public class ConfigEntry {
    public long id = 0;
    public String name = "";
    public int mode = 0;
    public int state = 0;
    public String code = "";
    public String description = "";


    /**
     * Rows are matched by id alone, while contents compare every field, so editing name, mode,
     * state, code or description rebinds the existing row rather than replacing it.
     */
    public static final DiffUtil.ItemCallback<ConfigEntry> itemCallback = new DiffUtil.ItemCallback<ConfigEntry>() {
        @Override
        public boolean areContentsTheSame(ConfigEntry oldItem, ConfigEntry newItem) {
            return Objects.equals(oldItem.id, newItem.id) &&
                    Objects.equals(oldItem.name, newItem.name) &&
                    Objects.equals(oldItem.code, newItem.code) &&
                    Objects.equals(oldItem.description, newItem.description) &&
                    Objects.equals(oldItem.mode, newItem.mode) &&
                    Objects.equals(oldItem.state, newItem.state);
        }

        @Override
        public boolean areItemsTheSame(ConfigEntry oldItem, ConfigEntry newItem) {
            return oldItem.id == newItem.id;
        }
    };
}
