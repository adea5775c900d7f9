/*
 * A branch location with an id, name and address, coordinates kept as strings, and reliever and
 * planned flags. A DiffUtil callback matches branches by id.
 */
package app.timekeeping.model;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

/**
 * No constructor is declared, so fields start as 0, null or false until they are set.
 */
public class Branch {
    private long id;
    private String name;
    private String address;
    private boolean isReliever;
    /**
     * Coordinates are stored as text; nothing here parses or checks them.
     */
    private String latitude;
    private String longitude;
    private boolean isPlanned;

    public String getAddress() {
        return address;
    }

    public long getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public boolean isPlanned() {
        return isPlanned;
    }

    public boolean isReliever() {
        return isReliever;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlanned(boolean planned) {
        isPlanned = planned;
    }

    public void setReliever(boolean reliever) {
        isReliever = reliever;
    }

    /**
     * Raw callback that casts its arguments, so it must only be given Branch items.
     */
    public static final DiffUtil.ItemCallback<Branch> DIFF_CALLBACK = new DiffUtil.ItemCallback() {
        // Same item: compared by id
        @Override
        public boolean areItemsTheSame(Object oldObject, Object newObject) {
            Branch oldItem = (Branch) oldObject;
            Branch newItem = (Branch) newObject;
            // Equal ids mean the same item even when the other fields differ.
            return oldItem.getId() == newItem.getId();
        }

        // Same contents: compared field by field
        @Override
        public boolean areContentsTheSame(Object oldObject, Object newObject) {
            Branch oldItem = (Branch) oldObject;
            Branch newItem = (Branch) newObject;
            // Only id, name, address and the planned flag count; a change only in reliever status
            // or coordinates is not a content change.
            return  Objects.equals(oldItem.getId(), newItem.getId()) &&
                    Objects.equals(oldItem.getName(), newItem.getName()) &&
                    Objects.equals(oldItem.getAddress(), newItem.getAddress()) &&
                    Objects.equals(oldItem.isPlanned(), newItem.isPlanned());
        }
    };
}
