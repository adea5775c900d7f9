/*
 * Defines a table of per-form property values keyed by an integer code. Each column carries its
 * SQL definition and a property name.
 */
package app.survey.schema;

import app.db.schema.Column;
import app.db.schema.TableSql;

public enum FormPropertyColumn implements Column {
    CODE("INTEGER NOT NULL", "The type of item property.", "code"),
    FORM_ID("INTEGER NOT NULL", "The form to where it should apply.", "formId"),
    /**
     * VALUE and DESCRIPTION have no NOT NULL, so both may be null.
     */
    VALUE("TEXT", "The value of the property", "value"),
    DESCRIPTION("TEXT", "The summary of the properties", "description"),
    ;

    public String sqlDefinition;
    public String propertyName;

    private FormPropertyColumn(String sqlDefinition, String description, String propertyName) {
        this.sqlDefinition = sqlDefinition;
        this.propertyName = propertyName;
    }

    @Override
    public String getName() {
        // Passes table name "g" with CODE and FORM_ID as key names, in that order. The strings
        // come from the constant names.
        return TableSql.createTable("g", FormPropertyColumn.values(), null, new String[]{CODE.toString(), FORM_ID.toString()});
    }

    @Override
    public String getType() {
        return sqlDefinition;
    }


}
