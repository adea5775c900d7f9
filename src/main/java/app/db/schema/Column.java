package app.db.schema;

/**
 * <p>
 * A column definition interface to be implemented for creating a table with {@link TableSql}.
 * </p>
 * 
 */
public interface Column {

	public String getName();

	public String getType();
}
