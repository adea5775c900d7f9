/*
 * Defines a table placing items into groups with a sequence number. getType returns each column's
 * SQL definition.
 */
package app.survey.schema;

import app.db.schema.Column;
import app.db.schema.TableSql;

public enum ItemGroupColumn implements Column {
    ITEM_GROUP_ID("INTEGER NOT NULL", "The reference id for the parent group id", null),
    ITEM_ID("INTEGER NOT NULL", "The form name.", null),
    /**
     * SEQUENCE_NO is a bare INT with no NOT NULL or default, so it may be null.
     */
    SEQUENCE_NO("INT", "The sequecne no of the items.", null),
    ;

    public String sqlDefinition;
    public String propertyName;

    private ItemGroupColumn(String sqlDefinition, String description, String propertyName) {
        this.sqlDefinition = sqlDefinition;
        this.propertyName = null;
    }

    @Override
    public String getName() {
        // Passes table name "m" with ITEM_GROUP_ID and ITEM_ID as key names.
        return TableSql.createTable("m", ItemGroupColumn.values(), null, new String[]{ITEM_GROUP_ID.toString(), ITEM_ID.toString()});
    }

    @Override
    public String getType() {
        return sqlDefinition;
    }


}
