/*
 * Picks the read-only error text on the IO dispatcher and posts it to errorMessage, where
 * ErrorMessageObserver shows it.
 */
package app.select

import androidx.lifecycle.viewModelScope

import com.peldato.pplus2.R
import com.peldato.pplus2.activities.select.SelectActivityViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun SelectActivityViewModel.showReadOnlyErrorMessage() {
    viewModelScope.launch {
        withContext(Dispatchers.IO) {
            // Branches are checked in order, so the repository is only queried for ids of 1 or
            // more. The finalized message appears only when that attendance is not timed out and
            // its activities are finalized; every other case gives the not-timed-in text.
            val message = when {
                attendanceInId < 1 -> context.getString(R.string.not_timed_in)
                attendanceRepository.isTimedOut(attendanceInId) -> context.getString(R.string.not_timed_in)
                checkActivitiesFinalizedUseCase.execute(attendanceInId) ->
                    context.getString(R.string.activities_already_finalized)
                else -> context.getString(R.string.not_timed_in)
            }
            errorMessage.postValue(message)
        }
    }
}
