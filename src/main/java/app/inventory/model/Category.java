/*
 * Gson model of a category extending AuditedEntity, with a numeric id, a description and an
 * integer is_active flag, each with a plain getter and setter.
 */
package app.inventory.model;

import com.google.gson.annotations.SerializedName;

public class Category extends AuditedEntity {
    @SerializedName("id")
    private long id;

    @SerializedName("description")
    private String description;

    @SerializedName("is_active")
    private int isActive;

    public String getDescription() {
        return this.description;
    }

    public long getId() {
        return this.id;
    }

    public int getIsActive() {
        return this.isActive;
    }

    public void setDescription(String description) {
        this.description = description;
        return;
    }

    public void setId(long id) {
        this.id = id;
        return;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
        return;
    }

    @Override
    public String toString() {
        // Returns the description itself, so an unset description gives null rather than an empty
        // string.
        return description;
    }
}
