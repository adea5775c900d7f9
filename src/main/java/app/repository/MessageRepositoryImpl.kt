/*
 * Reads recipients and sender names from the Room database and turns recipient rows into Recipient
 * models through the injected mapper. getRecipients builds its sorted query by hand and runs it
 * through CoroutinesRoom on the recipient DAO's database. getSender looks up the first stored user
 * to decide whether a sender is the signed-in user.
 */
package app.repository

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.attendance.dao.MessageDao
import app.attendance.dao.RecipientListLoader
import app.attendance.dao.UserDaoImpl
import app.attendance.model.Recipient
import app.mapper.RecipientMapper
import app.port.SyncMarker
import app.port.TimeProvider
import com.peldato.data.cache.PplusDb

class MessageRepositoryImpl(
    val database: PplusDb,
    val timeProvider: TimeProvider,
    val adapter: RecipientMapper
) : SyncMarker {

    val recipientDao = database.recipientDao()
    val userDao = database.userDao()

    /** Messages, with the unread count MainActivity shows in the drawer. */
    @JvmField
    val dao = database.messageDao()

    suspend fun getRecipient(userId: Long): Recipient? =
        recipientDao.findRecipient(userId)?.let(adapter::map)

    suspend fun getRecipients(): List<Recipient> {
        val recipientDaoImpl = recipientDao as MessageDao
        // The query takes zero bind arguments, and rows come back ordered by name, ignoring case.
        val query = RoomSQLiteQuery.acquire(
            "\n        SELECT * FROM app_recipient\n        ORDER BY name COLLATE NOCASE\n    ",
            0
        )
        val entities = CoroutinesRoom.execute(recipientDaoImpl.database, false, RecipientListLoader(recipientDaoImpl, query))
        return entities.map(adapter::map)
    }

    suspend fun getSender(senderId: Long): String? {

        // With no stored user, null is returned before any comparison.
        val user = (database.userDao() as UserDaoImpl).getFirstUser() ?: return null

        // Messages sent by the signed-in user have no sender name
        if (senderId == user.id) {
            return null
        }

        // A sender without a recipient row, or with a null name, yields an empty string rather
        // than null.
        return database.recipientDao().findRecipient(senderId)?.name ?: ""
    }
}
