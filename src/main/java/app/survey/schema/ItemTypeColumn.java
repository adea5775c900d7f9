/*
 * Defines the three columns of an item type table, each returning its SQL definition through
 * getType.
 */
package app.survey.schema;

import app.db.schema.Column;
import app.db.schema.TableSql;

public enum ItemTypeColumn implements Column {
    ID("INTEGER PRIMARY KEY", "The unique identifier.", null),
    ITEM_ID("INTEGER NOT NULL", "The form type of the item.", null),
    CAPTION("TEXT NOT NULL", "The form name.", null)
    ;

    public String sqlDefinition;
    public String propertyName;

    private ItemTypeColumn(String sqlDefinition, String description, String propertyName) {
        this.sqlDefinition = sqlDefinition;
        this.propertyName = null;
    }

    @Override
    public String getName() {
        // Uses table name "j", all constants in declaration order, and no key name array.
        return TableSql.createTable("j", ItemTypeColumn.values(), null, null);
    }

    @Override
    public String getType() {
        return sqlDefinition;
    }


}
