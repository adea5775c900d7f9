package app.preferences

/**
 * Key/value store of the app's settings; BasePreferences implements it over SharedPreferences.
 */
interface PreferenceStore {

    fun put(key: String, value: Any?): PreferenceStore

    fun getBoolean(key: String, defaultValue: Boolean): Boolean

    fun getBooleanOrFalse(key: String): Boolean

    fun getInt(key: String, defaultValue: Int): Int

    fun getIntOrMinusOne(key: String): Int

    fun getLong(key: String, defaultValue: Long): Long

    fun getLongOrMinusOne(key: String): Long

    fun getString(key: String, defaultValue: String): String

    fun getStringOrNull(key: String): String?

    fun contains(key: String): Boolean

    fun clear(): Boolean

    fun remove(key: String): PreferenceStore

    fun nextPushNotificationId(): Int

    fun get(key: String): String? = getStringOrNull(key)

    fun getString(key: String): String? = getStringOrNull(key)

    fun putString(key: String, value: String?): PreferenceStore = put(key, value)

    fun putBoolean(key: String, value: Boolean?): PreferenceStore = put(key, value)

    fun putLong(key: String, value: Long): PreferenceStore = put(key, value)
}
