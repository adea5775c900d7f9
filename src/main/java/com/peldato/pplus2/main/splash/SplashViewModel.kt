package com.peldato.pplus2.main.splash

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.attendance.usecase.SyncRecordUseCase
import app.main.splash.FirebaseTokenListener
import app.main.splash.LoadCustomLogoCoroutine
import app.main.splash.ProceedToMainCoroutine
import app.port.TimeProvider
import app.preferences.PreferenceStore
import app.util.request.RequestParamProvider
import com.google.firebase.messaging.FirebaseMessaging
import com.peldato.data.cache.PplusDb
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase
import kotlinx.coroutines.launch
import java.io.File

/**
 * Start-up work of the splash screen: the custom logo, the Firebase token and the choice between
 * the main and the login screen (ProceedToMainCoroutine).
 */
class SplashViewModel(
    application: Application,
    val preferences: PreferenceStore,
    val db: PplusDb,
    val inventoryDb: InventoryModuleDatabase,
    val apiVersionProvider: RequestParamProvider,
    val clock: TimeProvider,
    val isInventoryActiveUseCase: SyncRecordUseCase
) : AndroidViewModel(application) {

    val context: Context
        get() = getApplication<Application>()

    val customLogoLiveData = MutableLiveData<File>()

    val mainLiveData = MutableLiveData<Boolean>()

    val loginLiveData = MutableLiveData<Boolean>()

    fun setOnline(online: Boolean) {
        preferences.put("LOGIN_ONLINE", online)
    }

    fun loadCustomLogo() {
        LoadCustomLogoCoroutine(this).loadCustomLogo()
    }

    fun syncFirebaseToken() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener(FirebaseTokenListener(this))
    }

    fun proceedToMain() {
        viewModelScope.launch {
            ProceedToMainCoroutine(this@SplashViewModel).proceedToMain()
        }
    }
}
