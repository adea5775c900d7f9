/*
 * Holds the context and preference store that the data-clearing steps read.
 */
package app.database.dialogs

import android.content.Context
import app.preferences.PreferenceStore

class ClearDataHandler(
    val context: Context,
    val preferences: PreferenceStore,
)
