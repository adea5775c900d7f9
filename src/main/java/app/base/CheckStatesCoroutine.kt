/*
 * Runs the activity's startup checks in order, then shows the network-required dialog when
 * NETWORK_REQUIRED is 1, otherwise the privacy policy dialog.
 */
package app.base

class CheckStatesCoroutine(private val activity: BaseActivityV2) {
    suspend operator fun invoke() {
        activity.showNoActiveModuleDialog()
        activity.isLocationEnabled()
        activity.checkAppPermissions()
        if (activity._db.configDao().getIntSetting("NETWORK_REQUIRED", 0) == 1) {
            activity.showNetworkRequiredDialog()
        } else {
            activity.showPrivacyPolicyDialog()
        }
    }
}
