package app.repository

import com.attendance.data.cache.datasource.FrequencyCache
import app.attendance.model.Frequency

class FrequencyRepository(
    private val cache: FrequencyCache
) {

    /**
     * Lists only what getActiveFrequencies returns, in its order, copied field by field.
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
                    frequency.type,
                    frequency.createdDate,
                    frequency.modifiedDate
                )
            }
}
