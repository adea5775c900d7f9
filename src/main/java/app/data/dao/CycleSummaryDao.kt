/*
 * Reads and writes cycle_summary rows as OsaCycleRef objects through Room.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.data.ui.OsaCycleRef

@Dao
abstract class CycleSummaryDao {
    @Query("SELECT * FROM cycle_summary")
    abstract fun getSummaries(): List<OsaCycleRef>
    /**
     * REPLACE deletes any row this insert conflicts with and then inserts this one, so writing a
     * summary again overwrites the stored one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(summary: OsaCycleRef)
}
