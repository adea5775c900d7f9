/*
 * Adds to the inventory type fields the formula list that Gson fills from the "formulae" key. The
 * getter returns that same list, or null when the key was absent.
 */
package app.inventory.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InventoryType extends InventoryTypeBase {

    @SerializedName("formulae")
    private List<InventoryTypeFormula> inventoryTypeFormulaeEntities;

    public List<InventoryTypeFormula> getInventoryTypeFormulae(){
        return inventoryTypeFormulaeEntities;
    }

}
