package app.repository

import app.attendance.model.Timestamp
import app.port.TimeProvider
import app.time.sync.JelyTime
import java.util.Date

class SystemTimeProvider(flag: Boolean) : TimeProvider {

    // Always stamps the local time; the flag tells whether the server time was available
    override fun getCurrentTime(): Timestamp {

        var isNetwork = 0

        var now: Date? = null
        try {
            now = JelyTime.getInstance().serverTime
            isNetwork = 1
        } catch (e: Exception) { }

        if (now == null) {
            isNetwork = 0
        }

        return Timestamp(Date(), isNetwork)
    }

}
