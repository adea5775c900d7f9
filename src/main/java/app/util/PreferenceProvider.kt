package app.util

import app.preferences.PreferenceStore

// Gives access to the PreferenceStore component.
interface PreferenceProvider {
    /**
     * Same accessor name and return type as DataAccessProvider.getComponent.
     */
    fun getComponent(): PreferenceStore
}
