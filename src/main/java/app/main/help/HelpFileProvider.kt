/*
 * Resolves help tutorial files inside the app's files/help folder. getDefaultFile takes the name
 * from a setting whose key depends on the inventory flags, getCurrentFile takes it from the
 * TUTORIAL_CURRENT_FILENAME preference, and url is a constant.
 */
package app.main.help

import android.content.Context
import app.attendance.dao.SettingDao
import app.attendance.usecase.SyncRecordUseCase
import app.preferences.PreferenceStore
import java.io.File

/**
 * Provides help file lookups.
 *
 * The default tutorial depends on whether any inventory feature is enabled on the device.
 * Help files are stored in the "help" folder of the app's files directory.
 */
class HelpFileProvider(
    private val context: Context,
    private val settingsDao: SettingDao,
    private val preferences: PreferenceStore,
    private val isInventoryActiveUseCase: SyncRecordUseCase
) : HelpFileSource {

    override fun getDefaultFile(): File? {
        val isPsm = with(isInventoryActiveUseCase) {
            // The || chain stops at the first enabled flag, so the remaining flags are not read
            // once one is true.
            repository.isEnabled("device_inventory_areas") ||
                repository.isEnabled("device_osa") ||
                repository.isEnabled("device_near_expiry") ||
                repository.isEnabled("device_carried_items") ||
                repository.isEnabled("device_sos") ||
                repository.isEnabled("device_inventory_reports") ||
                repository.isEnabled("device_sellout")
        }
        val fileSetting = if (isPsm) "STANDARD_TUTORIAL_PSM" else "STANDARD_TUTORIAL"
        val defaultTutorial = settingsDao.getSettingValue(fileSetting, "")
        // Blank values, including the fallback passed above, give null instead of a file.
        if (defaultTutorial.isBlank()) return null
        return File("${context.filesDir}/help", defaultTutorial)
    }

    override val url: String
        get() = "https://help.example/tutorial/index.html"

    override fun getCurrentFile(): File? {
        val filename = preferences.getStringOrNull("TUTORIAL_CURRENT_FILENAME")
        // Like the default file, this file is returned without checking that it exists on disk.
        return if (filename == null) null else File("${context.filesDir}/help", filename)
    }
}
