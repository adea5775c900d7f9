package app.attendance.dao;

import com.peldato.data.cache.room.model.UserMatrix;

import java.util.List;

/**
 * Access to app_user_matrix, the module permissions of the user; UserMatrixDaoImpl is the Room
 * implementation.
 */
public interface UserMatrixDao {
    boolean hasViewPermission(String moduleCode);

    boolean hasInsertPermission(String moduleCode);

    boolean hasAnyMatrixRows();

    void insert(List<UserMatrix> rows);

    void clearMatrix();
}
