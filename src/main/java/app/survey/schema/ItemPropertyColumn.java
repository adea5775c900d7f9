/*
 * Defines a table of per-item property values keyed by an integer code, pairing each SQL
 * definition with a property name.
 */
package app.survey.schema;

import app.db.schema.Column;
import app.db.schema.TableSql;

public enum ItemPropertyColumn implements Column {
    CODE("INTEGER NOT NULL", "The type of item property.", "code"),
    ITEM_ID("INTEGER NOT NULL", "The item to where it should apply.", "itemId"),
    VALUE("TEXT", "The value of the property", "value"),
    /**
     * PROPERTY_DESCRIPTION maps to the property name description, and both it and VALUE may be
     * null.
     */
    PROPERTY_DESCRIPTION("TEXT", "The summary of the properties", "description"),
    ;

    public String sqlDefinition;
    public String propertyName;

    private ItemPropertyColumn(String sqlDefinition, String description, String propertyName) {
        this.sqlDefinition = sqlDefinition;
        this.propertyName = propertyName;
    }

    @Override
    public String getName() {
        // Passes table name "n" with CODE and ITEM_ID as key names, matching the form property
        // table's CODE and FORM_ID pair.
        return TableSql.createTable("n", ItemPropertyColumn.values(), null, new String[]{CODE.toString(), ITEM_ID.toString()});
    }

    @Override
    public String getType() {
        return sqlDefinition;
    }


}
