/*
 * Defines a table storing answers to items within a form transaction, with row numbers and parent
 * references for grouped items. Each constant returns its SQL definition through getType.
 */
package app.survey.schema;

import app.db.schema.Column;
import app.db.schema.TableSql;

public enum ItemAnswerColumn implements Column {
    ID("INTEGER PRIMARY KEY", "The unique identifier.", null),
    FORM_TRANSACTION_ID("INTEGER NOT NULL", "The reference id for form transaction.", null),
    CATEGORY_ID("INTEGER NOT NULL", "The reference id for category.", null),
    /**
     * PARENT_ITEM_ID, ROW_NUMBER and PARENT_ROW_NUMBER default to 0, so an answer outside a group
     * can omit them and still hold a value.
     */
    PARENT_ITEM_ID("INT DEFAULT '0'", "The reference parent id for item if any.", null),
    ROW_NUMBER("INT DEFAULT '0'", "The reference row number of the item [applicable for group survey]", null),
    PARENT_ROW_NUMBER("INT DEFAULT '0'", "The reference parent row number of the item [applicable for group survey]",null),
    ITEM_ID("INTEGER NOT NULL", "The reference id for item.", null),
    /**
     * ANSWER and GEO_INFO have no NOT NULL and may be stored as null.
     */
    ANSWER("TEXT", "The answer in the item.", null),
    GEO_INFO("TEXT", "The geographical information of the answer.", null),
    LAST_UPDATED_DATE("DATE DEFAULT CURRENT_DATE", "The last updated date of the item answer.", null)
    ;

    public String sqlDefinition;
    public String propertyName;

    private ItemAnswerColumn(String sqlDefinition, String description, String propertyName) {
        this.sqlDefinition = sqlDefinition;
        this.propertyName =  null;
    }

    @Override
    public String getName() {
        // Passes table name "d" and six key names, which are every column except ID, ANSWER,
        // GEO_INFO and LAST_UPDATED_DATE. A new column meant for this list must also be added
        // here.
        return TableSql.createTable("d", ItemAnswerColumn.values(), null, new String[]{FORM_TRANSACTION_ID
        .toString(), CATEGORY_ID.toString(), PARENT_ITEM_ID.toString(), ROW_NUMBER.toString(), PARENT_ROW_NUMBER.toString(),
              ITEM_ID.toString()});
    }

    @Override
    public String getType() {
        return sqlDefinition;
    }


}
