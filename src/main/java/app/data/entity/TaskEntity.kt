/*
 * Room table tasks holds one scheduled task instance per row, keyed by the string taskInstanceId;
 * instanceId is a separate integer column. Tasks are the parent rows for submissions and
 * log_entry_submissions, so deleting a layer or definition removes its tasks and, through them,
 * their child rows. Indexes on both foreign key columns support those cascades.
 */
package app.data.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A task must reference an existing definition and layer. Deleting either deletes the task.
 */
@Entity(
    tableName = "tasks",
    foreignKeys = [
        ForeignKey(entity = TaskDefinitionEntity::class, parentColumns = ["definitionId"], childColumns = ["taskDefinitionId"], onDelete = ForeignKey.CASCADE),
        ForeignKey(entity = ChecklistLayerEntity::class, parentColumns = ["layerId"], childColumns = ["ownerLayerId"], onDelete = ForeignKey.CASCADE)
    ],
    indices = [Index("taskDefinitionId"), Index("ownerLayerId")]
)
data class TaskEntity(
    @PrimaryKey val taskInstanceId: String,
    val instanceId: Int,
    val taskDefinitionId: Int,
    val scheduledTime: String?,
    val status: String,
    val isLocked: Boolean,
    val ownerLayerId: Int,
    val branchId: Int,
    val subLocationId: Int?,
    val subLocationName: String?,
    val completedBy: String
)
