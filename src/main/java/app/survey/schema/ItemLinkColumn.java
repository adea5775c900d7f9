/*
 * Defines a table relating one item to another with a text effect. Each column carries an SQL
 * definition and a property name.
 */
package app.survey.schema;

import app.db.schema.Column;
import app.db.schema.TableSql;

public enum ItemLinkColumn implements Column {
    ITEM_ID("INTEGER NOT NULL", "The item id to be linked at.", "itemId"),
    RELATED_ITEM_ID("INTEGER NOT NULL", "The item linked.", "itemId"),
    /**
     * EFFECT is nullable and has no property name.
     */
    EFFECT("TEXT", "The effect to the linked item.", null),
    ;

    public String sqlDefinition;
    public String propertyName;

    private ItemLinkColumn(String sqlDefinition, String description, String propertyName) {
        this.sqlDefinition = sqlDefinition;
        this.propertyName = propertyName;
    }

    @Override
    public String getName() {
        // Uses table name "o" with null for both trailing arguments. No column here is declared
        // PRIMARY KEY.
        return TableSql.createTable("o", ItemLinkColumn.values(), null, null);
    }

    @Override
    public String getType() {
        return sqlDefinition;
    }


}
