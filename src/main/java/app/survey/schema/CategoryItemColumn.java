/*
 * Defines a table tying an item to a form and a category with an ordering sequence. getType
 * exposes each column's SQL definition, and each column also carries a property name.
 */
package app.survey.schema;

import app.db.schema.Column;
import app.db.schema.TableSql;

public enum CategoryItemColumn implements Column {
    FORM_ID("INTEGER NOT NULL", "The reference id for survey.", "formId"),
    CATEGORY_ID("INTEGER NOT NULL", "The reference id for category.", "categoryId"),
    ITEM_ID("INTEGER NOT NULL", "The reference id for the item.", "itemId"),
    SEQUENCE("INTEGER NOT NULL", "The sequence order of the items.", "sequence"),
    ;

    public String sqlDefinition;
    public String propertyName;

    private CategoryItemColumn(String sqlDefinition, String description, String propertyName) {
        this.sqlDefinition = sqlDefinition;
        this.propertyName = propertyName;
    }

    @Override
    public String getName() {
        // The key name array holds "FORM_ID", "CATEGORY_ID" and "ITEM_ID" in that order, taken
        // from the constant names. SEQUENCE is left out, and the table name passed is "c".
        return TableSql.createTable("c", CategoryItemColumn.values(), null, new String[]{FORM_ID.toString(),
              CATEGORY_ID.toString(), ITEM_ID.toString()});
    }

    @Override
    public String getType() {
        return sqlDefinition;
    }


}
