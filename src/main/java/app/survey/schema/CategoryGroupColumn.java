/*
 * Defines a link table between forms and categories with an ordering sequence. Each column's SQL
 * definition and property name are exposed through Column.
 */
package app.survey.schema;

import app.db.schema.Column;
import app.db.schema.TableSql;

public enum CategoryGroupColumn implements Column {
    FORM_ID("INTEGER NOT NULL", "The reference id for survey.", "formId"),
    CATEGORY_ID("INTEGER NOT NULL", "The reference id for category.", "categoryId"),
    SEQUENCE("INTEGER NOT NULL", "The sequence order of the group.", "sequence"),
    ;

    public String sqlDefinition;
    public String propertyName;

    private CategoryGroupColumn(String sqlDefinition, String description, String propertyName) {
        this.sqlDefinition = sqlDefinition;
        this.propertyName = propertyName;
    }

    @Override
    public String getName() {
        // Passes table name "e", all three constants, and the names FORM_ID and CATEGORY_ID. An
        // enum's toString returns the constant name, so renaming either constant changes the
        // strings passed here.
        return TableSql.createTable("e", CategoryGroupColumn.values(), null, new String[]{FORM_ID.toString(), CATEGORY_ID.toString()});
    }

    @Override
    public String getType() {
        return sqlDefinition;
    }


}
