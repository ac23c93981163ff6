/*
 * Room relation result: one task with its definition, matched on taskDefinitionId and null if none
 * matches, plus every submission whose taskInstanceOwnerId equals its taskInstanceId.
 */
package app.data.entity

import androidx.room.Embedded
import androidx.room.Relation

 data class TaskWithDetails(
    @Embedded val task: TaskEntity,
    @Relation(parentColumn = "taskDefinitionId", entityColumn = "definitionId")
    val definition: TaskDefinitionEntity?,
    @Relation(parentColumn = "taskInstanceId", entityColumn = "taskInstanceOwnerId")
    val submissions: List<SubmissionEntity>
)
