package app.sync.data;

/**
 * The tables synced from the server, each with the code stored for it in the version table "u".
 * The version table is seeded from the first seven values in this order; the last one, the
 * form property table "g", is the one added by the schema upgrade from versions 1 to 3.
 */
public enum TableType {
    CATEGORY("b"),
    CATEGORY_ITEM("c"),
    CATEGORY_GROUP("e"),
    FORM("i"),
    ITEM_PROPERTY("n"),
    ITEM("p"),
    FORM_PROPERTY("g"),
    ;

    public final Table table;

    TableType(String tableName) {
        this.table = new Table(tableName);
    }

    public static final class Table {
        public final String tableName;

        Table(String tableName) {
            this.tableName = tableName;
        }
    }
}
