/*
 * Posts the custom logo file, named by the CUSTOM_LOGO preference and resolved under files/logo,
 * to the view model's LiveData; nothing is posted when no name is stored.
 */
package app.main.splash

import com.peldato.pplus2.main.splash.SplashViewModel
import java.io.File

class LoadCustomLogoCoroutine (private val viewModel: SplashViewModel) {

    fun loadCustomLogo() {

        val filename = viewModel.preferences.getStringOrNull("CUSTOM_LOGO")

        if (filename != null) {
            val file = File(viewModel.context.filesDir, "logo/$filename")
            viewModel.customLogoLiveData.postValue(file)
        }
    }
}
