/*
 * Validates the change-password form and, when it passes, starts the server-side change. The
 * checks run in a fixed order, and the first failure posts a message to the matching field's
 * LiveData and returns. These early returns leave the loading state untouched. Policy rules
 * follow: a length from 8 to 60 and a character-class pattern, with the result wrapped in an
 * Outcome. Only a successful outcome with a reachable server shows loading and runs
 * ChangePasswordCoroutine on the IO dispatcher.
 */
package app.login.di

import app.result.Outcome
import app.util.helpers.AppUtils
import com.peldato.pplus2.R
import com.peldato.pplus2.login.util.PasswordValidator
import com.peldato.pplus2.login.viewmodel.ChangePasswordViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.regex.Pattern

class ValidatePasswordCoroutine(private val viewModel: ChangePasswordViewModel, private val currentPassword: String, private val newPassword: String, private val confirmPassword: String)
{
    suspend fun invokeSuspend()
    {
        if (currentPassword.isEmpty())
        {
            val emptyMessage = viewModel.app.getString(R.string.current_password_is_required)
            viewModel.currentPasswordError.postValue(emptyMessage)
            return
        }
        // The stored PASSWORD is updated after each successful change, so later attempts compare
        // against the newest password.
        val storedPassword = viewModel.preferences.getString("PASSWORD", "")
        if (currentPassword != storedPassword)
        {
            val invalidMessage = viewModel.app.getString(R.string.current_password_is_incorrect)
            viewModel.currentPasswordError.postValue(invalidMessage)
            return
        }
        if (newPassword.isEmpty())
        {
            val emptyMessage = viewModel.app.getString(R.string.new_password_is_required)
            viewModel.newPasswordError.postValue(emptyMessage)
            return
        }
        if (newPassword == currentPassword) // Don't re-use the current password.
        {
            val invalidMessage = viewModel.app.getString(R.string.new_password_same_as_current)
            viewModel.newPasswordError.postValue(invalidMessage)
            return
        }
        if (confirmPassword.isEmpty())
        {
            val emptyMessage = viewModel.app.getString(R.string.confirm_new_password_is_required)
            viewModel.confirmPasswordError.postValue(emptyMessage)
            return
        }
        if (newPassword != confirmPassword)
        {
            val mismatchMessage = viewModel.app.getString(R.string.password_doesnt_match)
            viewModel.confirmPasswordError.postValue(mismatchMessage)
            return
        }

        // The first matching branch wins. For example, a 5-character password gets the too-short
        // error even if it also fails the pattern.
        val validationResult = when
        {
            newPassword.length < 8 -> Outcome.ErrorOutcome(PasswordValidator.PasswordTooShortException())

            newPassword.length > 60 -> Outcome.ErrorOutcome(PasswordValidator.PasswordTooLongException())

            confirmPassword != newPassword -> Outcome.ErrorOutcome(PasswordValidator.PasswordMismatchException())
            // The lookaheads require at least one lowercase letter, one uppercase letter, one
            // digit and one non-word character. "abcdefg1!" fails because it has no uppercase
            // letter, while "Abcdefg1!" passes.
            !Pattern.matches("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[\\W]).*$", newPassword) -> Outcome.ErrorOutcome(PasswordValidator.PasswordPatternException())
            else -> Outcome.EmptyOutcome()
        }

        if (validationResult.success)
        {
            // Loading is shown before the reachability check, so the offline branch must switch it
            // off again.
            viewModel.setShowLoadingState(true)

            // We're changing the password via the server so we MUST
            // have an internet connection otherwise it isn't going to happen.
            if (AppUtils.canReachServer(viewModel.app))
            {
                withContext(Dispatchers.IO) {
                    // Running this on IO keeps the blocking Cognito call off the caller's thread.
                    ChangePasswordCoroutine(viewModel = viewModel, currentPassword = currentPassword, newPassword = newPassword).invokeSuspend()
                }
            }
            else
            {
                val internetMessage = viewModel.app.getString(R.string.internet_required_change_password)
                viewModel.generalError.postValue(internetMessage)
                viewModel.setShowLoadingState(false)
            }
        }
        else
        {
            // Only a mismatch shows the exception's own message; every other rule failure maps to
            // one generic new-password message.
            when (val exception = validationResult.error)
            {
                is PasswordValidator.PasswordMismatchException ->
                {
                    viewModel.confirmPasswordError.postValue(exception.message)
                }
                else ->
                {
                    val genericErrorMessage = viewModel.app.getString(R.string.password_is_not_valid)
                    viewModel.newPasswordError.postValue(genericErrorMessage)
                }
            }
            viewModel.setShowLoadingState(false)
        }
    }
}
