/*
 * Defines a table holding an image as text, tied to a transaction and an answer. Each column's SQL
 * definition is exposed through Column.
 */
package app.survey.schema;

import app.db.schema.Column;
import app.db.schema.TableSql;

public enum ItemImageColumn implements Column {
    ID("INTEGER PRIMARY KEY", "The unique identifier.", null),
    TRANSACTION_ID("INTEGER NOT NULL", "The reference id for transaction id", null),
    FORM_ANSWER_ID("INTEGER NOT NULL", "The reference id for parent survey answer", null),
    /**
     * IMAGE is TEXT NOT NULL, so an image row cannot be stored without its string form.
     */
    IMAGE("TEXT NOT NULL", "The string representation of the image", null),
    ;

    public String sqlDefinition;
    public String propertyName;

    private ItemImageColumn(String sqlDefinition, String description, String propertyName) {
        this.sqlDefinition = sqlDefinition;
        this.propertyName = null;
    }

    @Override
    public String getName() {
        // Uses table name "k" with no key name array. ID, the INTEGER PRIMARY KEY, is the only key
        // declared in the definitions.
        return TableSql.createTable("k", ItemImageColumn.values(), null, null);
    }

    @Override
    public String getType() {
        return sqlDefinition;
    }

}
