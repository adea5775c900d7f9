/*
 * Defines a code-value settings table whose columns report their SQL definitions through getType.
 */
package app.survey.schema;

import app.db.schema.Column;
import app.db.schema.TableSql;

public enum SettingColumn implements Column {
    ID("INTEGER PRIMARY KEY", "The unique identifier", null),
    /**
     * CODE is UNIQUE and VALUE is NOT NULL, so each code holds one non-null value.
     */
    CODE("TEXT NOT NULL UNIQUE", "The setting code.", null),
    VALUE("TEXT NOT NULL", "The value for the specified setting.", null),
    ;

    public String sqlDefinition;
    public String propertyName;

    private SettingColumn(String sqlDefinition, String description, String propertyName) {
        this.sqlDefinition = sqlDefinition;
        this.propertyName = null;
    }

    @Override
    public String getName() {
        // Uses table name "r" with no key name array.
        return TableSql.createTable("r", SettingColumn.values(), null, null);
    }

    @Override
    public String getType() {
        return sqlDefinition;
    }
}
