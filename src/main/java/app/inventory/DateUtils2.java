/*
 * Static helpers that reformat or stamp date strings with SimpleDateFormat in the device's default
 * locale. They also read per-type integer flags through the type configuration DAO of the shared
 * database instance. Each flag check fetches the DAO again through getDao and compares the stored
 * value with 1.
 */
package app.inventory;

import android.content.Context;

import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.data.dao.TypeConfigurationDaoBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils2 {
	/**
	 * Parses dateStr with srcFormat and renders it with targetFormat. Only the target pattern has
	 * a fallback: an invalid srcFormat throws out of the constructor. If parsing fails, the input
	 * is returned unchanged.
	 */
	public static String convertDate(String srcFormat, String targetFormat, String dateStr, String defaultFormat) {

		SimpleDateFormat srcSdf = new SimpleDateFormat(srcFormat, Locale.getDefault());

		SimpleDateFormat targetSdf;
		try {
			targetSdf = new SimpleDateFormat(targetFormat, Locale.getDefault());
		}catch (IllegalArgumentException e){
			targetSdf = new SimpleDateFormat(defaultFormat, Locale.getDefault());
		}
		try {
			dateStr = targetSdf.format(srcSdf.parse(dateStr));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return dateStr;
	}

	public static TypeConfigurationDaoBase getDao(Context context) {
	
		InventoryModuleDatabase database = InventoryModuleDatabase.getInstance(context);
		return database.getTypeConfigurationDao();
	}

	public static String formatNow(String format) {
		return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
	}

	public static String formatUtcNow(String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		// Forcing UTC makes the output independent of the device time zone, unlike formatNow.
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf.format(new Date());
	}

	public static boolean isDisplayAllItems(Context context, long typeId) {
		// Only a stored value of exactly 1 counts as enabled, so 0 or 2 both yield false.
		return getDao(context).getConfigValue("DISPLAY_ALL_ITEMS", typeId, 0) == 1;
	}


	public static boolean isDisplayInventoryTypeOnReport(Context context, long typeId) {
		return getDao(context).getConfigValue("DISPLAY_INVENTORY_TYPE_ON_REPORT", typeId, 0) == 1;
	}

	public static boolean isRefNumRequired(Context context, long typeId) {
		return getDao(context).getConfigValue("REF_NUM_REQUIRED", typeId, 0) == 1;
	}

}
