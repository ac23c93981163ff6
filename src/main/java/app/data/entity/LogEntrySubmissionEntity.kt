package app.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "log_entry_submissions",
)
/**
 * A localSubmissionId of 0 makes Room generate the key on insert. apiSubmissionId defaults to
 * null.
 */
data class LogEntrySubmissionEntity(
    @PrimaryKey(autoGenerate = true) val localSubmissionId: Long = 0,
    val apiSubmissionId: Int? = null,
    val taskInstanceOwnerId: String,
    val inputType: String?,
    val value: String?,
    val submittedAt: String?,
    val submittedUserFirstName: String?,
    val submissionData: String?,

)
