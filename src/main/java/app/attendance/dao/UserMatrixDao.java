package app.attendance.dao;

/**
 * Access to app_user_matrix, the module permissions of the user; UserMatrixDaoImpl is the Room
 * implementation.
 */
public interface UserMatrixDao {
    boolean hasViewPermission(String moduleCode);

    boolean hasInsertPermission(String moduleCode);

    boolean hasAnyMatrixRows();
}
