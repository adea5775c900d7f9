/*
 * Defines a form transaction table that ties a transaction to a store and a form, with a status,
 * an alias and several dates. getType returns each column's SQL definition for schema building.
 */
package app.survey.schema;

import app.db.schema.Column;
import app.db.schema.TableSql;

public enum FormTransactionColumn implements Column {
    ID("INTEGER PRIMARY KEY", "The unique identifier.", null),
    CODE("TEXT NOT NULL", "The code of the form transaction", null),
    /**
     * All four date columns default to CURRENT_DATE, so a row inserted without them takes the
     * insert date.
     */
    DATE("DATE DEFAULT CURRENT_DATE", "The MCP date of the transaction.", null),
    STORE_ID("INTEGER", "The reference id of the store.", null),
    /**
     * STORE_ID may be null, while FORM_ID must be set.
     */
    FORM_ID("INTEGER NOT NULL", "The reference id of the survey.", null),
    /**
     * STATUS defaults to '0' and ALIAS to an empty string when an insert leaves them out.
     */
    STATUS("INT DEFAULT '0'", "The status of the transaction.", null),
    ALIAS("TEXT DEFAULT ''", "The alias name for the transaction", null),
    DATE_CREATED("DATE DEFAULT CURRENT_DATE", "The created date of the transaction", null),
    LAST_UPDATED_DATE("DATE DEFAULT CURRENT_DATE", "The last updated date of the transaction", null),
    DATE_POSTED("DATE DEFAULT CURRENT_DATE", "The posting date of the transaction", null),
    ;

    public String sqlDefinition;
    public String propertyName;

    private FormTransactionColumn(String sqlDefinition, String description, String propertyName) {
        this.sqlDefinition = sqlDefinition;
        this.propertyName = null;
    }

    @Override
    public String getName() {
        // Uses table name "h" with null for both trailing arguments, so no key name array is
        // given.
        return TableSql.createTable("h", FormTransactionColumn.values(), null, null);
    }

    @Override
    public String getType() {
        return sqlDefinition;
    }


}
