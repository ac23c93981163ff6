package app.data.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import elmemex.coolplanet.data.dto.InputTypeEntity
import elmemex.coolplanet.data.dto.RecurrenceEmbeddable
import elmemex.coolplanet.utils.Converters

@Entity(
    tableName = "task_definitions"
)
/**
 * Converters maps the list fields to JSON text columns. The recurrence fields are inlined as
 * recurrence_ columns and hold nulls when it is null.
 */
@TypeConverters(Converters::class)
data class TaskDefinitionEntity(
    @PrimaryKey val definitionId: Int,
    val originalLayerId: Int,
    val taskName: String,
    val taskCategory: String,
    val subCategory: String,
    val inputType: List<InputTypeEntity>?,
    val requiresApproval: Boolean,
    val lockWhenOverdue: Boolean,
    val orderNum: Int,
    @Embedded(prefix = "recurrence_") val recurrence: RecurrenceEmbeddable?,
    val guideImages: List<String>?
)
