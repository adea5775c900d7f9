/*
 * Provides a PreferenceStore backed by the encrypted "pplus2_prefs" file, with keys under
 * AES256-SIV, values under AES256-GCM and a 256-bit GCM master key. On first construction it
 * copies the plain default preferences in, then reads and writes only the encrypted store.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.preference.PreferenceManager
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

class EncryptedPreferences(context: Context) : BasePreferences() {

    private val encryptedPrefs: SharedPreferences = EncryptedSharedPreferences.create(
        context,
        "pplus2_prefs",
        MasterKey.Builder(context)
            .setKeyGenParameterSpec(
                KeyGenParameterSpec.Builder(
                    MasterKey.DEFAULT_MASTER_KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setKeySize(256)
                    .build()
            )
            .build(),
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    /**
     * Runs after encryptedPrefs is initialised, since getBooleanOrFalse and put reach it through
     * sharedPreferences.
     */
    init {
        // Copy the plain default preferences into the encrypted store once
        if (!getBooleanOrFalse("HAS_ENCRYPTED_PREFERENCES")) {
            val oldPrefs = PreferenceManager.getDefaultSharedPreferences(context).all
            for ((key, value) in oldPrefs) {
                if (value != null) {
                    put(key, value)
                }
            }
            // The flag is written only after every entry is copied, so an interrupted copy repeats
            // on the next construction.
            put("HAS_ENCRYPTED_PREFERENCES", true)
        }
    }

    override val sharedPreferences: SharedPreferences
        get() = encryptedPrefs
}
