package app.settings;

import android.content.Context;

import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

/**
 * Reads a numeric module setting (SOS_FACINGS, NEAR_EXPIRY_ALLOW_DECIMAL, ...) from the settings
 * that sync stores in the inventory database; a code with no stored value gives defaultValue.
 */
public final class SettingsHelper {
    public static int getInt(Context context, String settingsCode, int defaultValue) {
        return InventoryModuleDatabase.getInstance(context).getSettingsDao().getIntSetting(settingsCode, defaultValue);
    }
}
