/*
 * Defines the four columns of a form table, pairing each SQL definition with the property name the
 * column maps to.
 */
package app.survey.schema;

import app.db.schema.Column;
import app.db.schema.TableSql;

public enum FormColumn implements Column {
    ID("INTEGER PRIMARY KEY", "The id of the form.", "formId"),
    CODE("TEXT NOT NULL", "The code of the form.", "formCode"),
    NAME("TEXT NOT NULL", "The form name.", "formName"),
    /**
     * SEQUENCE is INT NOT NULL with no default, so inserts must supply it.
     */
    SEQUENCE("INT NOT NULL", "The survey sequence", "sequence")
    ;

    public String sqlDefinition;
    public String propertyName;

    private FormColumn(String sqlDefinition, String description, String propertyName) {
        this.sqlDefinition = sqlDefinition;
        this.propertyName = propertyName;
    }

    @Override
    public String getName() {
        // Passes table name "i", all constants, and the names ID and CODE as the key name array.
        return TableSql.createTable("i", FormColumn.values(), null, new String[]{ID.toString(), CODE.toString()});
    }

    @Override
    public String getType() {
        return sqlDefinition;
    }


}
