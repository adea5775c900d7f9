/*
 * Defines a store table with a unique code, a name, three address lines, location fields,
 * coordinates and contact details. Each constant returns its SQL definition via getType.
 */
package app.survey.schema;

import app.db.schema.Column;
import app.db.schema.TableSql;

public enum StoreColumn implements Column {
    ID("INTEGER PRIMARY KEY", "The unique identifier.", null),
    CODE("TEXT NOT NULL UNIQUE", "The client code.", null),
    NAME("TEXT NOT NULL", "The client name/description.", null),
    /**
     * Every column after NAME is plain TEXT with no constraint, so any of them may be null.
     */
    ADDRESS1("TEXT", "The address of the store.", null),
    ADDRESS2("TEXT", "The address of the store.", null),
    ADDRESS3("TEXT", "The address of the store.", null),
    REGION("TEXT", "The region of the store.", null),
    AREA("TEXT", "The area of the store.", null),
    CITY("TEXT", "The city of the store.", null),
    CHAIN("TEXT", "The chain of the store.", null),
    TYPE("TEXT", "The type of the store.", null),
    /**
     * LATITUDE and LONGITUDE are stored as TEXT, so any numeric use needs parsing from the string.
     */
    LATITUDE("TEXT", "The latitude of the store", null),
    LONGITUDE("TEXT", "The latitude of the store", null),
    CONTACT_NOS("TEXT", "The contact number of the store", null),
    OTHER_INFO("TEXT", "The other info of the store.", null);

    public String sqlDefinition;
    public String propertyName;

    private StoreColumn(String sqlDefinition, String description, String propertyName) {
        this.sqlDefinition = sqlDefinition;
        this.propertyName = null;
    }

    @Override
    public String getName()
    {
        // Uses table name "t" and all fifteen constants in declaration order, so reordering them
        // changes the order handed to TableSql.
        return TableSql.createTable("t", StoreColumn.values(), null, null);
    }

    @Override
    public String getType()
    {
        return sqlDefinition;
    }

}
