/*
 * Models a product with code, names, brand, category, ownership, sequence, active flag and current
 * price, mapped from JSON by Gson. It replaces the inherited selection flag with its own field,
 * and getDisplayName returns the short name.
 */
package app.inventory.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Product extends AuditedEntity{
    @SerializedName("id")
    private long id;
    @SerializedName("code")
    private String code;
    @SerializedName("short_name")
    private String shortName;
    @SerializedName("long_name")
    private String longName;
    /**
     * Brand, category and ownership are boxed Longs, so missing values stay null rather than 0.
     */
    @SerializedName("brand_id")
    private Long brand_id;
    @SerializedName("category_id")
    private Long category_id;
    @SerializedName("is_owned")
    private Long is_owned;
    @SerializedName("sequence")
    private int sequence = 0;
    @SerializedName("is_active")
    private int isActive;
    /**
     * Starts at 0 and keeps that value when current_price is missing, since Gson runs the
     * no-argument constructor.
     */
    @SerializedName("current_price")
    private double price = 0;
    /**
     * Not transient, so unlike the inherited transient flag, Gson includes it when reading and
     * writing JSON.
     */
    private boolean isSelected;
    /**
     * Transient, so Gson leaves it out of JSON and it stays null after parsing.
     */
    private transient List<InventoryTypeBase> inventoryTypes;

    public Product() {
    }

    /**
     * Sets only the id and active flag, so the names, code and boxed ids stay null.
     */
    public Product(long id, int isActive) {
        this.id = id;
        this.isActive = isActive;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public void setIsOwned(Long is_owned) {
        this.is_owned = is_owned;
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /**
     * Both accessors are overridden, so for a Product the selection lives only in the field above
     * and the inherited flag stays false.
     */
    @Override
    public boolean isSelected() {
        return this.isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public Long getBrandId() {
        return brand_id;
    }

    public Long getCategoryId() {
        return category_id;
    }

    public String getCode() {
        return code;
    }

    public long getId() {
        return id;
    }

    public int getIsActive() {
        return isActive;
    }

    public Long getIsOwned() {
        return is_owned;
    }

    public String getLongName() {
        return longName;
    }

    public double getPrice() {
        return price;
    }

    public int getSequence() {
        return sequence;
    }

    public String getShortName() {
        return shortName;
    }

    public String getDisplayName() {
        return shortName;
    }

    public void setBrandId(Long brandId) {
        this.brand_id = brandId;
    }

    public void setCategoryId(Long categoryId) {
        this.category_id = categoryId;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
