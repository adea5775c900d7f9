package com.peldato.pplus2.main.splash

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.peldato.pplus2.login.activity.LoginActivity
import com.peldato.pplus2.main.MainActivity
import com.peldato.pplus2.sync.SyncServiceV2

/**
 * The launcher screen. Shows the custom logo while ProceedToMainCoroutine cleans up stale rows and
 * files, then opens the main screen when a user matrix is stored, else the login screen. After an online login
 * it first runs a sync (the first one brings the user matrix down) and proceeds when the sync has ended.
 */
class SplashActivity : Hilt_SplashActivity() {

    companion object {
        @JvmField
        val PERMISSIONS = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA
        )
    }

    val viewModel: SplashViewModel by viewModels()

    lateinit var logo: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logo = ImageView(this)
        setContentView(logo)

        viewModel.customLogoLiveData.observe(this) { file ->
            Glide.with(logo).load(file).into(logo)
        }
        viewModel.mainLiveData.observe(this) {
            viewModel.syncFirebaseToken()
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
        viewModel.loginLiveData.observe(this) {
            startActivity(LoginActivity.createIntent(this))
            finish()
        }

        viewModel.loadCustomLogo()
        if (viewModel.preferences.getBoolean("LOGIN_ONLINE", false)) {
            LocalBroadcastManager.getInstance(this).registerReceiver(syncFinishedReceiver, IntentFilter(SyncServiceV2.ACTION_SYNC_FINISHED))
            SyncServiceV2.startSync(this)
        } else {
            proceed()
        }
    }

    /** Proceeds once the sync of an online login has ended, whether it succeeded or not. */
    val syncFinishedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            LocalBroadcastManager.getInstance(this@SplashActivity).unregisterReceiver(this)
            proceed()
        }
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncFinishedReceiver)
        super.onDestroy()
    }

    fun proceed() {
        viewModel.proceedToMain()
    }
}
