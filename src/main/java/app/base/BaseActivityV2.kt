package app.base

import app.util.ConnectivityCheckTask
import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.R
import com.peldato.pplus2.login.activity.LoginActivity
import pub.devrel.easypermissions.EasyPermissions

/**
 * SystemStateActivity as the Kotlin click listeners and CheckStatesCoroutine of this package take it:
 * the database under _db, and the permission and network-required checks they run.
 */
abstract class BaseActivityV2 : SystemStateActivity() {

    val _db: PplusDb
        get() = database

    /** Asks for the location permissions the login screen asks for, when they are not granted yet. */
    fun checkAppPermissions() {
        if (!EasyPermissions.hasPermissions(this, *LoginActivity.LOCATION_PERMISSIONS)) {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_rationale_splash),
                0, *LoginActivity.LOCATION_PERMISSIONS)
        }
    }

    /** Checks the connection in the background; NetworkStateListener shows the dialog when it is lost. */
    fun showNetworkRequiredDialog() {
        ConnectivityCheckTask(NetworkStateListener(this)).execute(this)
    }
}
