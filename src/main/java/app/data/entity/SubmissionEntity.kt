/*
 * Room table submissions has the same columns and task foreign key as log_entry_submissions.
 * TaskWithDetails loads these rows as a task's submissions list by matching taskInstanceOwnerId.
 */
package app.data.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * An insert fails if no task has that taskInstanceId, and deleting the task removes its
 * submissions.
 */
@Entity(
    tableName = "submissions",
    foreignKeys = [ForeignKey(entity = TaskEntity::class, parentColumns = ["taskInstanceId"], childColumns = ["taskInstanceOwnerId"], onDelete = ForeignKey.CASCADE)],
    indices = [Index(value = ["taskInstanceOwnerId"])]
)
data class SubmissionEntity(
    @PrimaryKey(autoGenerate = true) val localSubmissionId: Long = 0,
    val apiSubmissionId: Int? = null,
    val taskInstanceOwnerId: String,
    val inputType: String?,
    val value: String?,
    val submittedAt: String?,
    val submittedUserFirstName: String?,
    val submissionData: String?,

)
