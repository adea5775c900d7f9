/*
 * Reads the stored last-password-change date for the current user straight from Room and passes it
 * to the view model. When no date is found, it only clears the loading state.
 */
package app.login.di

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import com.peldato.pplus2.login.viewmodel.ChangePasswordViewModel

class ResendChangePasswordCoroutine(private val viewModel: ChangePasswordViewModel)
{
    suspend fun invokeSuspend()
    {
        // A missing USER_ID becomes -1, and a non-numeric stored value makes toLong throw.
        val userId = viewModel.preferences.getString("USER_ID", "-1").toLong()
        val database = viewModel.db
        val query = RoomSQLiteQuery.acquire("SELECT last_change_password FROM app_user WHERE id = ?", 1)
        query.bindLong(1, userId)
        database.assertNotSuspendingTransaction()
        var lastChangeDate: String? = null
        val cursor: Cursor = DBUtil.query(database, query, false, null)
        try
        {
            if (cursor.moveToFirst())
            {
                lastChangeDate = cursor.getString(0)
            }
        }
        finally
        {
            // The finally block closes the cursor and then releases the query, so both are freed
            // even if reading throws.
            cursor.close()
            query.release()
        }
        // A missing row and a null column value both take the elvis branch.
        lastChangeDate?.let { viewModel.handleLastChangePasswordDate(it) } ?: viewModel.setShowLoadingState(false)
    }
}
