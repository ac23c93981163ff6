package elmemex.coolplanet.data.dto

import app.data.entity.ChecklistLayerEntity
import app.data.entity.SubmissionEntity
import app.data.entity.TaskDefinitionEntity
import app.data.entity.TaskEntity

/**
 * The rows TaskMapper.toLocalEntities makes from API tasks, ready for one batch insert.
 */
data class LocalTaskEntities(
    val layers: List<ChecklistLayerEntity>,
    val taskInstances: List<TaskEntity>,
    val taskDefinitions: List<TaskDefinitionEntity>,
    val submissions: List<SubmissionEntity>
)
