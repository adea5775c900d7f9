/*
 * Describes the seven columns of an audit log table. Each constant carries its SQL type and
 * constraints, and Column exposes them through getType. getName hands the whole constant set to
 * TableSql.
 */
package app.survey.schema;

import app.db.schema.Column;
import app.db.schema.TableSql;

public enum AuditLogColumn implements Column{
    DATE("TEXT", "The datestamp of the audit log.", null)
    , FORM_ID("INTEGER NOT NULL", "The form id of the form.", null)
    , STORE_ID("INTEGER NOT NULL", "The store id of the store.", null)
    , TYPE("INTEGER NOT NULL", "The first parameter of the audit log.", null)
    , ACTION("INTEGER NOT NULL", "The second parameter of the audit log. 1-open 2-close for forms. Sequence for " +
          "categories.", null)
    , CATEGORY("TEXT", "The name of the category.", null)
    , STATUS("INTEGER NOT NULL DEFAULT 0", "The identifier if log is sent to host. 1-true 0-false", null);


    /**
     * Holds the column's type and constraint text, such as INTEGER NOT NULL DEFAULT 0 for STATUS.
     * getType returns it as is.
     */
    public String sqlDefinition;
    public String propertyName;

    private AuditLogColumn(String sqlDefinition, String description, String propertyName) {
        this.sqlDefinition = sqlDefinition;
        this.propertyName = null;
    }

    @Override
    public String getName()
    {
        // Every constant returns the same result, because the call uses only the table name "a"
        // and all constants in declaration order. Both trailing arguments are null, unlike the
        // tables that pass a key name array.
        return TableSql.createTable("a", AuditLogColumn.values(), null, null);
    }

    @Override
    public String getType()
    {
        return sqlDefinition;
    }
}
