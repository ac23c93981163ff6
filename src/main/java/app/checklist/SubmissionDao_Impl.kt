/*
 * Writes the submissions table through Room: an insert that returns the new row id and a delete of
 * all rows, each on the writer connection inside a transaction.
 */
package app.checklist

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.data.entity.SubmissionEntity
import kotlin.reflect.KClass

/**
 * Room implementation of [SubmissionDao] over the submissions table.
 */
class SubmissionDao_Impl(private val __db: RoomDatabase) : SubmissionDao {
    private val __insertAdapterOfSubmissionEntity = InsertAdapter(this, 2)

    override suspend fun insertExecutionData(submission: SubmissionEntity): Long =
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfSubmissionEntity.insertAndReturnId(_connection, submission)
        }

    override suspend fun deleteAll() {
        val _sql = "DELETE FROM submissions"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt = _connection.prepare(_sql)
            // The finally closes the statement even when step throws.
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    companion object {
        /**
         * The table needs no type converters.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
