/*
 * Declares the inventory type formula DAO by fixing the base DAO's entity type.
 */
package app.data.dao;

import app.inventory.model.InventoryTypeFormula;

public abstract class InventoryTypeFormulaDao extends BaseEntityDao<InventoryTypeFormula> {
}
