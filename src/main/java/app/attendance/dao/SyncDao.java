/*
 * Declares no methods, so it adds nothing that an implementation must provide.
 */
package app.attendance.dao;

public interface SyncDao {
}
