/*
 * Room table log_entry_submissions links each row to a tasks row by matching taskInstanceOwnerId
 * to taskInstanceId.
 */
package app.data.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The foreign key makes an insert fail unless that task exists, and deleting the task deletes its
 * rows by cascade. The index on taskInstanceOwnerId supports that check and lookups by task.
 */
@Entity(
    tableName = "log_entry_submissions",
    foreignKeys = [ForeignKey(entity = TaskEntity::class, parentColumns = ["taskInstanceId"], childColumns = ["taskInstanceOwnerId"], onDelete = ForeignKey.CASCADE)],
    indices = [Index(value = ["taskInstanceOwnerId"])]
)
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
