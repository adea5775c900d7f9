/*
 * Provides a PreferenceStore that reads and writes the app's unencrypted default SharedPreferences
 * through BasePreferences.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

class PlainPreferences(context: Context) : BasePreferences() {

    private val plainPrefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    override val sharedPreferences: SharedPreferences
        get() = plainPrefs
}
