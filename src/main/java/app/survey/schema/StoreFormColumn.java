/*
 * Defines a table assigning forms to stores, with its own integer key and two required reference
 * columns.
 */
package app.survey.schema;

import app.db.schema.Column;
import app.db.schema.TableSql;

public enum StoreFormColumn implements Column{
    ID("INTEGER PRIMARY KEY", "The unique identifier.", null),
    STORE_ID("INTEGER NOT NULL", "The reference id for store.", null),
    FORM_ID("INTEGER NOT NULL", "The reference id for survey.", null);

    public String sqlDefinition;
    public String propertyName;

    private StoreFormColumn(String sqlDefinition, String description, String propertyName) {
        this.sqlDefinition = sqlDefinition;
        this.propertyName = null;
    }

    @Override
    public String getName()
    {
        // Uses table name "s" with no key name array, unlike the category link tables that pass
        // their reference columns.
        return TableSql.createTable("s", StoreFormColumn.values(), null, null);
    }

    @Override
    public String getType()
    {
        return sqlDefinition;
    }
}
