package app.attendance.dao

import androidx.room.Dao
import androidx.room.Query
import app.attendance.entry.ActivityTemplate
import app.attendance.entry.AttendanceIn
import app.timekeeping.model.ActivityEntity

/**
 * Non-suspending Room queries block the calling thread, so callers keep them off the main thread.
 */
@Dao
interface EventDao {
    // ---------------------------------------------
    // EVENT (Core Entity)
    // ---------------------------------------------
    @Query("SELECT * FROM events WHERE id = :id")
    fun findEvent(id: Long): ActivityTemplate?

    @Query("SELECT * FROM event_items WHERE eventId = :id")
    fun listEventItems(id: Long): List<AttendanceIn>

    /**
     * Returns null when no item has this id.
     */
    @Query("SELECT * FROM event_items WHERE id = :id")
    fun findEventItem(id: Long): AttendanceIn?

    @Query("SELECT * FROM event_items WHERE eventId = :id AND (:lastId IS NULL OR id > :lastId) ORDER BY eventDate ASC, eventTime ASC LIMIT :limit")
    fun listEventsPage(id: Long, lastId: Long?, limit: Int): List<ActivityEntity>?

    @Query("SELECT COUNT(id) FROM event_items")
    fun nextActivityItemId(): Long

    /**
     * Sets the txn_activity_item row with this id to status 2 (finalized), which findUnsyncedItems
     * picks up for upload while new_entry is 1.
     */
    @Query("UPDATE txn_activity_item SET status = 2 WHERE id = :id")
    fun markAsFinalized(id: Long)

    /**
     * The items (status > 0) of every attendance at the store of this attendance, this one
     * included; ActivityRepository keeps those created within the current period of their
     * activity's frequency.
     */
    @Query("SELECT item.* FROM txn_activity_item item JOIN txn_attendance_in att ON att.id = item.attendance_in_id WHERE att.store_id = (SELECT store_id FROM txn_attendance_in WHERE id = :attendanceInId) AND item.status > 0")
    fun filterActivityItems(attendanceInId: Long): List<AttendanceIn>

    /**
     * The app_activity rows of the activities that searchEvents lists for this attendance, in
     * its order.
     */
    fun getActivityItems(attendanceInId: Long, frequencyCode: String?, searchQuery: String, excludedIds: LongArray, requiredOnly: Boolean): List<ActivityTemplate>

    // ---------------------------------------------
    // EVENT ITEMS
    // ---------------------------------------------
    @Query("""
        SELECT eventDateCreated, eventDate, eventTime, eventLatitude, eventLongitude, eventItemItem4, eventItemImgFullPath, eventItemUnique1 
        FROM event_items
        WHERE _id = (
            SELECT _id FROM event_items 
            WHERE eventId = :eventId 
            ORDER BY eventDate DESC, eventTime DESC 
            LIMIT 1 OFFSET :position
        )
    """)
    /**
     * position is a zero-based offset into the event's items, newest first by date then time. 0 is
     * the latest item, and a position past the end gives null.
     */
    fun findEventItemAt(eventId: Long, position: Long): AttendanceIn?

    @Query("""
        SELECT eventDateCreated, eventDate, eventTime, eventLatitude, eventLongitude, eventItemItem4, eventItemImgFullPath, eventItemUnique1 
        FROM event_items 
        WHERE eventUniqueID = :eventId AND eventId = :itemId AND eventDate = :date AND eventTime = :time
    """)
    /**
     * All four values must match exactly. Date and time are compared as text, so they need the
     * stored format.
     */
    fun findEventItemBy(eventId: Long, itemId: Long, date: String, time: String): AttendanceIn?
}
