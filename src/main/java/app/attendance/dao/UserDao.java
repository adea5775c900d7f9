package app.attendance.dao;

import com.peldato.data.cache.room.model.LastChangePassword;
import com.peldato.data.cache.room.model.User;

/**
 * Access to app_user and txn_last_change_password; UserDaoImpl is the Room implementation.
 */
public interface UserDao {
    User getFirstUser();

    boolean isOvertimeAllowed();

    void updateLastChangePassword(long id, String lastChangePassword);

    void insertLastChangePassword(LastChangePassword lastChangePassword);
}
