/*
 * Defines a module table with a unique code, a name, a priority and an active flag. getType
 * returns each column's SQL definition.
 */
package app.survey.schema;

import app.db.schema.Column;
import app.db.schema.TableSql;

public enum ModuleColumn implements Column{
    ID("INTEGER PRIMARY KEY", "The unique identifier.", null),
    /**
     * The UNIQUE constraint makes the database reject a second module with the same code.
     */
    CODE("TEXT NOT NULL UNIQUE", "The module code.", null),
    NAME("TEXT NOT NULL", "The module name/description.", null),
    /**
     * PRIORITY defaults to 0 and ACTIVE to 1, so a module inserted without them is active.
     */
    PRIORITY("INT DEFAULT 0", "The priority order of the module in the list.", null),
    ACTIVE("INT DEFAULT 1", "The flag to determine if the module is active.", null);

    public String sqlDefinition;
    public String propertyName;

    private ModuleColumn(String sqlDefinition, String description, String propertyName) {
        this.sqlDefinition = sqlDefinition;
        this.propertyName = null;
    }

    @Override
    public String getName() {
        return TableSql.createTable("q", ModuleColumn.values(), null, null);
    }

    @Override
    public String getType() {
        return sqlDefinition;
    }
}
