package app.db.schema;

import app.util3.StringUtils;

/**
 * <p>
 * The SQLite based Table implementation that defines the table schema. It is a helper class to be
 * used for creating a SQLite table.
 * </p>
 * 
 */
public abstract class TableSql {

	/**
	 * Name of the table last defined by {@link #createTable}.
	 */
	public static String tableName;

	/**
	 * Defines a table according to the parameters supplied.
	 * 
	 * @param tableName
	 *            the table name.
	 * @param columns
	 *            the columns array representing the table's structure.
	 * @param keys
	 *            unused.
	 * @param uniqueColumns
	 *            an array of column names to be defined together as a UNIQUE constraint.
	 * @return the SQLite based table SQL
	 */
	public static String createTable(final String tableName, final Column[] columns, final String[] keys,
			final String[] uniqueColumns) {

		TableSql.tableName = tableName;

		final StringBuilder tableSql = StringUtils.newBuilderFrom("CREATE TABLE IF NOT EXISTS ");
		tableSql.append(TableSql.tableName);
		tableSql.append(" (");

		for (int index = 0; index < columns.length; index++) {
			// Add column names.
			tableSql.append(columns[index].toString() + " ");

			// Add column data types.
			tableSql.append(columns[index].getType());

			// Add comma to separate the columns except after the last one.
			if (index < columns.length - 1) {
				tableSql.append(", ");
			}
		}

		if (uniqueColumns != null) {
			tableSql.append(", ");
			final StringBuilder uniques = new StringBuilder();
			uniques.append("UNIQUE (");
			final int len = uniqueColumns.length;
			for (int index = 0; index < len; index++) {
				uniques.append(uniqueColumns[index]);
				if (index < len - 1) {
					uniques.append(", ");
				}
			}
			tableSql.append(uniques.append(")").toString());
		}

		tableSql.append(")");

		return tableSql.toString();
	}

	public static String getPrimaryKey(final Column[] columns) {
		return columns != null && columns.length > 0 ? columns[0].getName() : "";
	}
}
