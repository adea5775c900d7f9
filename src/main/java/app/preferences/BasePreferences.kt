/*
 * Implements PreferenceStore over a SharedPreferences instance that each subclass supplies through
 * sharedPreferences. Every write, whether through put, remove or clear, is committed
 * synchronously, so the ApplySharedPref lint warning is suppressed. The typed getters read
 * straight through with their defaults.
 */
package app.preferences

import android.annotation.SuppressLint
import android.content.SharedPreferences

@SuppressLint("ApplySharedPref")
sealed class BasePreferences : PreferenceStore {

    /**
     * A null value removes the key instead of storing it. Types other than Boolean, Float, Int,
     * String and Long throw.
     */
    override fun put(key: String, value: Any?): PreferenceStore = apply {
        if (value == null) {
            remove(key)
            return@apply
        }
        val edit = sharedPreferences.edit()
        when (value) {
            is Boolean -> edit.putBoolean(key, value)
            is Float -> edit.putFloat(key, value)
            is Int -> edit.putInt(key, value)
            is String -> edit.putString(key, value)
            is Long -> edit.putLong(key, value)
            else -> throw Exception("Invalid data type")
        }
        edit.commit()
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean = sharedPreferences.getBoolean(key, defaultValue)

    override fun getBooleanOrFalse(key: String): Boolean = getBoolean(key, false)

    override fun getInt(key: String, defaultValue: Int): Int = sharedPreferences.getInt(key, defaultValue)

    override fun getIntOrMinusOne(key: String): Int = getInt(key, -1)

    /**
     * A value saved as an Int makes getLong throw ClassCastException, so it is reread as an Int
     * and widened: a stored 5 returns 5L.
     */
    override fun getLong(key: String, defaultValue: Long): Long {
        return try {
            sharedPreferences.getLong(key, defaultValue)
        } catch (e: ClassCastException) {
            sharedPreferences.getInt(key, defaultValue.toInt()).toLong()
        }
    }

    override fun getLongOrMinusOne(key: String): Long = getLong(key, -1L)

    override fun getString(key: String, defaultValue: String): String = sharedPreferences.getString(key, defaultValue) ?: defaultValue

    override fun getStringOrNull(key: String): String? = sharedPreferences.getString(key, null)

    override fun contains(key: String): Boolean = sharedPreferences.contains(key)

    override fun clear(): Boolean = sharedPreferences.edit().clear().commit()

    override fun remove(key: String): PreferenceStore = apply {
        sharedPreferences.edit().remove(key).commit()
    }

    /**
     * Returns the stored counter and saves the next value. When unset it starts at 1000, so the
     * first call returns 1000 and stores 1001. At Int.MAX_VALUE it restarts at 1000 so that id + 1
     * cannot overflow.
     */
    override fun nextPushNotificationId(): Int {
        val key = "PUSH_NOTIFICATION_ID"
        val start = 1000
        var id = getInt(key, start)
        if (id == Int.MAX_VALUE) id = start
        put(key, id + 1)
        return id
    }

    abstract val sharedPreferences: SharedPreferences
}
