package app.repository

import app.data.datasource.FormCache

class ThreadCacheHolder internal constructor(internal val cache: FormCache) {

    /** The setting stored under key, or defaultValue when there is none. */
    fun get(key: String, defaultValue: String): String = cache.formRecordDao.getSettingValue(key, defaultValue)
}
