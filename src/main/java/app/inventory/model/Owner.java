/*
 * Gson model of an owner with a numeric id and a name, set only by the two-argument constructor or
 * by deserialization.
 */
package app.inventory.model;

import com.google.gson.annotations.SerializedName;

public class Owner {
    @SerializedName("id")
    private long id;

    @SerializedName("name")
    private String name;

    public Owner() {
    }

    public Owner(long ownerId, String name) {
        this.id = ownerId;
        this.name = name;
    }

    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;

    }
}
