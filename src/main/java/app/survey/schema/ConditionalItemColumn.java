/*
 * Defines the columns of a table linking an item and a chosen value to child items. getType
 * returns each column's SQL definition.
 */
package app.survey.schema;

import app.db.schema.Column;
import app.db.schema.TableSql;

public enum ConditionalItemColumn implements Column {
    ITEM_ID("INTEGER NOT NULL", "The reference id for the parent conditional id", null),
    VALUE_ID("INTEGER NOT NULL", "There reference choice for the conditional item", null),
    VALUE("TEXT NOT NULL", "The form name.", null),
    /**
     * CHILD_ITEM_ID is the only nullable column here. It is stored as TEXT and defaults to null
     * when an insert omits it.
     */
    CHILD_ITEM_ID("TEXT DEFAULT (null)", "Reference to item ids linked to this conditional", null),
    ;

    public String sqlDefinition;
    public String propertyName;

    private ConditionalItemColumn(String sqlDefinition, String description, String propertyName) {
        this.sqlDefinition = sqlDefinition;
        this.propertyName = null;
    }

    @Override
    public String getName() {
        // Uses table name "l" and passes ITEM_ID and VALUE_ID as key names. VALUE and
        // CHILD_ITEM_ID are not in the array.
        return TableSql.createTable("l", ConditionalItemColumn.values(), null, new String[]{ITEM_ID.toString(), VALUE_ID
              .toString()});
    }

    @Override
    public String getType() {
        return sqlDefinition;
    }


}
