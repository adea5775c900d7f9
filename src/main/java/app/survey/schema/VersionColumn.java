/*
 * Defines a table recording a numeric version against a code. getType returns each column's SQL
 * definition.
 */
package app.survey.schema;

import app.db.schema.Column;
import app.db.schema.TableSql;

public enum VersionColumn implements Column {
    /**
     * ID is the only column declared AUTOINCREMENT.
     */
    ID("INTEGER PRIMARY KEY AUTOINCREMENT", "The unique identifier.", null),
    CODE("TEXT NOT NULL", "The protocol code for the given table.", null),
    /**
     * VALUE is a DOUBLE defaulting to 0, so a version row inserted without it reads as 0.
     */
    VALUE("DOUBLE DEFAULT 0", "The table version.", null),
    ;

    public String sqlDefinition;
    public String propertyName;

    private VersionColumn(String sqlDefinition, String description, String propertyName) {
        this.sqlDefinition = sqlDefinition;
        this.propertyName = null;
    }

    @Override
    public String getName() {
        // Uses table name "u" and no key name array.
        return TableSql.createTable("u", VersionColumn.values(), null, null);
    }

    @Override
    public String getType() {
        return sqlDefinition;
    }

}
