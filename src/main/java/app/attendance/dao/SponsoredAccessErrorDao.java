/*
 * Declares no methods for any implementation to provide.
 */
package app.attendance.dao;

public interface SponsoredAccessErrorDao {
}
