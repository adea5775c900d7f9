/*
 * Bundles the app context and preference store read by AppInitializerCoroutine.
 */
package app.base

import android.content.Context
import app.preferences.PreferenceStore

class AppInitializer(
    val appContext: Context,
    val preferences: PreferenceStore
)
