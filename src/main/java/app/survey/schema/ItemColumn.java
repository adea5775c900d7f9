/*
 * Defines an item table covering a parent reference, type, caption, choices, required flag,
 * ordering and weight. Each column has an SQL definition and a mapped property name.
 */
package app.survey.schema;

import app.db.schema.Column;
import app.db.schema.TableSql;

public enum  ItemColumn implements Column {
    ID("INTEGER PRIMARY KEY", "The unique identifier.", "itemId"),
    /**
     * PARENT_ITEM_ID is TEXT NOT NULL while ID is an integer, so a parent value must always be
     * supplied and is stored as text.
     */
    PARENT_ITEM_ID("TEXT NOT NULL", "The reference id for parent item", "parentItemId"),
    TYPE("INTEGER NOT NULL", "The type of the item.", "itemTypeId"),
    CAPTION("TEXT NOT NULL", "The item name.", "caption"),
    CHOICES("TEXT", "The option or additional info of the item.","choices"),
    REQUIRED("INT DEFAULT '0'", "The required tag of the item", "required"),
    DESCRIPTION("TEXT", "The description of the item.", "description"),
    /**
     * REQUIRED, SEQUENCE and WEIGHT each default to 0 when omitted.
     */
    SEQUENCE("INT DEFAULT '0'", "The sequence of the item. commonly used in section item type.", "sequence"),
    /**
     * WEIGHT is the only constant here given no property name.
     */
    WEIGHT("INT DEFAULT 0", "The total weight/points pertaining to item", null),
    ;

    public String sqlDefinition;
    public String propertyName;

    private ItemColumn(String sqlDefinition, String description, String propertyName) {
        this.sqlDefinition = sqlDefinition;
        this.propertyName = propertyName;
    }

    @Override
    public String getName() {
        // Passes table name "p" with ID and PARENT_ITEM_ID as key names.
        return TableSql.createTable("p", ItemColumn.values(), null, new String[]{ID.toString(), PARENT_ITEM_ID.toString()});
    }

    @Override
    public String getType() {
        return sqlDefinition;
    }
}
