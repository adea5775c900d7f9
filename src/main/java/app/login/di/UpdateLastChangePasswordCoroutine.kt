/*
 * Writes a new last-change date for the current user into app_user and also inserts it as a
 * LastChangePassword record, using two blocking DAO calls.
 */
package app.login.di

import com.peldato.data.cache.room.model.LastChangePassword
import com.peldato.pplus2.login.viewmodel.ChangePasswordViewModel

class UpdateLastChangePasswordCoroutine(private val viewModel: ChangePasswordViewModel, private val password: String)
{
    fun invokeSuspend()
    {
        val userDao = viewModel.db.userDao()
        userDao.updateLastChangePassword(viewModel.preferences.getString("USER_ID", "-1").toLong(), password)
        userDao.insertLastChangePassword(LastChangePassword(0, password))
    }
}
