/*
 * Changes the signed-in user's password through a Cognito user pool and records the change
 * locally. invokeSuspend reads USERNAME from preferences, builds the pool and calls the blocking
 * changePassword with ChangePasswordHandler. Every failure path posts the same generic error and
 * clears the loading state. On success the handler launches a nested coroutine that stores the new
 * password, writes the change date to the database on the IO dispatcher and then hands that date
 * to the view model.
 */
package app.login.di

import app.preferences.PreferenceStore
import app.util.helpers.AppUtils
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler
import com.peldato.pplus2.R
import com.peldato.pplus2.login.viewmodel.ChangePasswordViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import timber.log.Timber

class ChangePasswordCoroutine(private val viewModel: ChangePasswordViewModel, private val currentPassword: String, private val newPassword: String)
{
    @Suppress("BlockingMethodInNonBlockingContext") // Blocking method is called on IO dispatcher.
    suspend fun invokeSuspend()
    {
        val preferences = viewModel.preferences
        val userName = preferences.getString("USERNAME")
        // Without a stored user name there is no Cognito user to act on, so the else branch
        // reports a generic error.
        if (null != userName)
        {
            val context = viewModel.app
            val handler = ChangePasswordHandler(preferences = preferences)
            val cognitoPool = try
            {
                AppUtils.getCognitoUserPool(context)
            }
            catch (ex: JSONException)
            {
                Timber.e(ex)
                viewModel.generalError.postValue(context.getString(R.string.something_went_wrong_please_try_again))
                viewModel.setShowLoadingState(false)
                return // We cannot change the password.
            }
            val cognitoUser = cognitoPool.getUser(userName)
            // The outcome arrives through the handler callbacks, not through a return value.
            cognitoUser.changePassword(currentPassword, newPassword, handler)
        }
        else
        {
            viewModel.generalError.postValue(viewModel.app.getString(R.string.something_went_wrong_please_try_again))
            viewModel.setShowLoadingState(false)
        }
    }

    private inner class ChangePasswordHandler(private val preferences: PreferenceStore) : GenericHandler
    {
        //region GenericHandler

        override fun onSuccess()
        {
            // onSuccess is not a suspend function, so the follow-up work is launched in the view
            // model's IO scope.
            viewModel.ioScope.launch {
                ChangePasswordSuccessCoroutine().invokeSuspend()
            }
        }

        override fun onFailure(exception: Exception)
        {
            val generalError = viewModel.app.getString(R.string.something_went_wrong_please_try_again)
            viewModel.generalError.postValue(generalError)
            viewModel.setShowLoadingState(false)
        }

        //endregion

        //region Inner type - ChangePasswordSuccessCoroutine

        // This changes the password data and then updates the last password change date.

        private inner class ChangePasswordSuccessCoroutine
        {
            @Suppress("BlockingMethodInNonBlockingContext") // Blocking method is called on IO dispatcher.
            suspend fun invokeSuspend()
            {
                preferences.putString("PASSWORD", newPassword) // Store the new password.
                // This date string is passed as the password argument below and also to
                // handleLastChangePasswordDate, so both receive the same value.
                val lastChangePasswordDate = viewModel.timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd HH:mm:ss")
                withContext(Dispatchers.IO) {
                    UpdateLastChangePasswordCoroutine(viewModel = viewModel, password = lastChangePasswordDate).invokeSuspend()
                }
                // This runs only after the database write has finished, because withContext
                // suspends until its block completes.
                viewModel.handleLastChangePasswordDate(lastChangePasswordDate)
            }
        }

        //endregion
    }
}
