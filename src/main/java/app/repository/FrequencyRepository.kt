/*
 * Reads the active frequencies from the cache's DAO and copies each row into a Frequency model.
 */
package app.repository

import app.data.datasource.FormCache as FrequencyCache
import app.attendance.model.Frequency

class FrequencyRepository internal constructor(
    private val cache: FrequencyCache
) {

    /**
     * Fields are copied positionally, so their order must match the Frequency constructor. No
     * active rows give an empty list.
     */
    suspend fun getFrequencies(): List<Frequency> =
        cache
            .frequencyDao
            .getActiveFrequencies()
            .map { frequency ->
                Frequency(
                    frequency.id,
                    frequency.code,
                    frequency.name,
                    frequency.status,
                    frequency.version,
                    frequency.createdDate,
                    frequency.modifiedDate
                )
            }
}
