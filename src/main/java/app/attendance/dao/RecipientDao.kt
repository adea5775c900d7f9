/*
 * Room access to the addressbook table: a count Flow that re-emits whenever the table changes, a
 * surname-sorted list, a bulk insert and a suspending lookup by addressId.
 */
package app.attendance.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.attendance.entry.Message2
import com.peldato.data.cache.room.model.RecipientEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface RecipientDao {
    @Query("SELECT COUNT(*) FROM addressbook")
    fun observeRecipientCount(): Flow<Int>

    @Query("SELECT * FROM addressbook ORDER BY lastname COLLATE NOCASE ASC")
    fun listNewMessages(): List<Message2>

    /**
     * IGNORE keeps existing rows and skips clashing ones.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun replaceMessages(messages: List<Message2>)

    @Query("SELECT * FROM addressbook WHERE addressId = :id")
    suspend fun findRecipient(id: Long): RecipientEntity?
}
