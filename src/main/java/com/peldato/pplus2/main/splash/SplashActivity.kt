package com.peldato.pplus2.main.splash

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.activity.viewModels
import com.bumptech.glide.Glide
import com.peldato.pplus2.login.activity.LoginActivity
import com.peldato.pplus2.main.MainActivity

/**
 * The launcher screen. Shows the custom logo while ProceedToMainCoroutine cleans up stale rows and
 * files, then opens the main screen when a user matrix is stored, else the login screen.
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
        proceed()
    }

    fun proceed() {
        viewModel.proceedToMain()
    }
}
