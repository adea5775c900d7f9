package app.repository

import app.attendance.model.Timestamp
import app.port.TimeProvider
import app.repository.time.ServerClock
import java.util.Date

class SystemTimeProvider(flag: Boolean) : TimeProvider {

    // Always stamps the local time; the flag tells whether the server time was available
    override fun getCurrentTime(): Timestamp {

        var isNetwork = 0

        var now: Date? = null
        try {
            now = ServerClock.getInstance().serverTime
            isNetwork = 1
        } catch (e: Exception) { }

        if (now == null) {
            isNetwork = 0
        }

        return Timestamp(Date(), isNetwork)
    }

}
