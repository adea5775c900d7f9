/*
 * Defines the three columns of a category table, each with its SQL definition and the property
 * name the column maps to, exposed through the Column interface.
 */
package app.survey.schema;

import app.db.schema.Column;
import app.db.schema.TableSql;

public enum CategoryColumn implements Column {
    /**
     * ID is the INTEGER PRIMARY KEY, and CODE and NAME must be non-null.
     */
    ID("INTEGER PRIMARY KEY", "The unique identifier.", "categoryId"),
    CODE("TEXT NOT NULL", "The code of the category.", "categoryCode"),
    NAME("TEXT NOT NULL", "The name of the category", "categoryName")
    ;

    public String sqlDefinition;
    public String propertyName;

    private CategoryColumn(String sqlDefinition, String description, String propertyName) {
        this.sqlDefinition = sqlDefinition;
        this.propertyName = propertyName;
    }

    @Override
    public String getName() {
        // Passes table name "b" and all constants in declaration order, with no key name array, so
        // each constant returns the same result.
        return TableSql.createTable("b", CategoryColumn.values(), null, null);
    }

    @Override
    public String getType() {
        return sqlDefinition;
    }


}
