/*
 * Returns the integer stored under the previous sync version key, passing 0 as the default.
 */
package app.repository

import app.port.SyncRepository
import app.preferences.PreferenceStore

class PreferenceSyncVersionStore(val preferences: PreferenceStore) : SyncRepository {

    override fun getDaysSinceChange(): Int = preferences.getInt("PREVIOUS_APP_SYNC_VERSION_CODE", 0)
}
