package app.timekeeping.model

/**
 * A stored row's local id and the id the host gave it (AttendanceInIdSync matches downloaded rows
 * to local ones by hostId).
 */
data class IdPair(val localId: Long, val hostId: Long)
