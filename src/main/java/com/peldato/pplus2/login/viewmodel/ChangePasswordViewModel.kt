/*
 * Coordinates a password change and the sending of its date to the host. changePassword runs
 * ValidatePasswordCoroutine on the three fields. resendChangePassword turns on the loading state
 * and runs ResendChangePasswordCoroutine. handleLastChangePasswordDate gets an auth token through
 * requestResult and then posts a ChangePasswordSync request. Results reach the screen only through
 * LiveData, and the error fields are exposed as mutable so outside code can post to them.
 */
package com.peldato.pplus2.login.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.login.di.ResendChangePasswordCoroutine
import app.login.di.ValidatePasswordCoroutine
import app.result.ValueResult
import app.util.request.RequestParamProvider as UsageCounter
import app.sync.upload.ChangePasswordSync
import app.sync.base.BasePostRequest
import app.util.StringResultCallback
import app.preferences.PreferenceStore
import app.port.TimeProvider
import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.sync.dto.ChangePasswordBody
import com.peldato.pplus2.sync.dto.ChangePasswordResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.helpers.requestResult

class ChangePasswordViewModel(
    val app: Application,
    val db: PplusDb,
    val preferences: PreferenceStore,
    val timeProvider: TimeProvider,
    private val requestParamProvider: UsageCounter,
) : AndroidViewModel(app) {

    /**
     * This Job is the parent of everything launched in ioScope, apart from viewModelScope.
     * Cancelling it in onCleared stops that work, including the request launched inside the token
     * callback.
     */
    private val job = Job()
    val ioScope = CoroutineScope(job + Dispatchers.IO)
    private val _eventCurrentPasswordError = MutableLiveData<String>()
    private val _eventNewPasswordError = MutableLiveData<String>()
    private val _eventError = MutableLiveData<String>()
    private val _eventConfirmPasswordError = MutableLiveData<String>()
    private val _eventShowLoadingState = MutableLiveData<Boolean>()
    private val _eventChangePasswordSuccess = MutableLiveData<Boolean>()
    private val _eventSyncToHostError = MutableLiveData<Boolean>()

    // The coroutines of app.login.di post their errors here.
    val currentPasswordError: MutableLiveData<String> get() = _eventCurrentPasswordError
    /**
     * These are exposed as MutableLiveData rather than LiveData, so code outside this class can
     * post to them.
     */
    val newPasswordError: MutableLiveData<String> get() = _eventNewPasswordError
    val confirmPasswordError: MutableLiveData<String> get() = _eventConfirmPasswordError
    val generalError: MutableLiveData<String> get() = _eventError

    // What the screen observes.
    val eventShowLoadingState: LiveData<Boolean> get() = _eventShowLoadingState
    val eventChangePasswordSuccess: LiveData<Boolean> get() = _eventChangePasswordSuccess
    val eventSyncToHostError: LiveData<Boolean> get() = _eventSyncToHostError

    /**
     * Checks the three fields; when they pass, changes the password in Cognito and then sends the
     * change date to the host.
     */
    fun changePassword(currentPassword: String, newPassword: String, confirmPassword: String) {
        viewModelScope.launch {
            // This runs on viewModelScope, while the resend and host-sync paths use ioScope.
            ValidatePasswordCoroutine(this@ChangePasswordViewModel, currentPassword, newPassword, confirmPassword).invokeSuspend()
        }
    }

    /**
     * Sends the stored change date to the host again after a failed send.
     */
    fun resendChangePassword() {
        // The loading state is posted before the coroutine starts, so the screen shows it at once.
        setShowLoadingState(true)
        ioScope.launch {
            ResendChangePasswordCoroutine(this@ChangePasswordViewModel).invokeSuspend()
        }
    }

    fun handleLastChangePasswordDate(lastChangeDate: String) {
        // Returns at once; the outcome arrives later through the success or sync-error event.
        ioScope.launch {
            sendChangePasswordToHost(lastChangeDate)
        }
    }

    fun setShowLoadingState(show: Boolean) {
        // postValue lets any thread call this. If values are posted in quick succession before the
        // main thread runs, observers may see only the last one.
        _eventShowLoadingState.postValue(show)
    }

    private suspend fun sendChangePasswordToHost(lastChangeDate: String) {
        withContext(Dispatchers.IO) {
            val body = ChangePasswordBody(lastChangeDate)

            // The token arrives through a plain callback. A failed token result posts the
            // sync-error flag and no request is built.
            requestResult(app, object : StringResultCallback {
                override fun deliver(tokenResult: ValueResult<String>) {
                    // Nothing is sent without a token
                    if (!tokenResult.success) { _eventSyncToHostError.postValue(true); return }
                    // The callback is not a suspend context, so the request runs in a new launch
                    // on ioScope. That ties it to the Job cancelled in onCleared.
                    ioScope.launch {
                        // The sponsored-access flag comes from preferences and is 0 when the key
                        // is absent.
                        val request: BasePostRequest<ChangePasswordResponse, ChangePasswordBody> =
                            ChangePasswordSync(
                                context = app,
                                db = db,
                                authToken = tokenResult.requireValue,
                                sponsoredAccess = preferences.getInt("USE_SPONSORED_ACCESS", 0),
                                body = body
                            )
                        // Both outcomes post true, so observers react to which event fires rather
                        // than to the value itself.
                        if (request.execute().success) {
                            _eventChangePasswordSuccess.postValue(true)
                        } else {
                            _eventSyncToHostError.postValue(true)
                        }
                    }
                }
            })
        }
    }

    override fun onCleared() {
        job.cancel()
    }
}
