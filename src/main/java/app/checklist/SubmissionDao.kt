package app.checklist

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.data.entity.SubmissionEntity

/**
 * The submissions table: the server's submissions of each task, plus the optimistic row written
 * when a completion is saved locally.
 */
@Dao
interface SubmissionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertExecutionData(submission: SubmissionEntity): Long

    @Query("DELETE FROM submissions")
    suspend fun deleteAll()
}
