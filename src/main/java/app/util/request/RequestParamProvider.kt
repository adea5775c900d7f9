package app.util.request

import app.preferences.PreferenceStore
import com.peldato.data.cache.PplusDb

/**
 * Gives the per-request parameters of the main API calls. Built anew for each injection
 * (DaggerAppComponent.requestParamProvider), so every value is read from the settings at call time.
 */
class RequestParamProvider(
    private val db: PplusDb,
    private val preferences: PreferenceStore
) {

    /** The sponsored-access mode sent with every request (USE_SPONSORED_ACCESS). */
    fun getSponsoredAccess(): Int = preferences.getInt("USE_SPONSORED_ACCESS", 0)
}
