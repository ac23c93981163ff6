package app.data.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import elmemex.coolplanet.data.dto.RecurrenceEmbeddable

/**
 * Deleting a checklist layer deletes its task definitions. The originalLayerId index keeps that
 * cascade and per-layer lookups from scanning the table.
 */
@Entity(
    tableName = "task_definitions",
    foreignKeys = [ForeignKey(
        entity = ChecklistLayerEntity::class,
        parentColumns = ["layerId"],
        childColumns = ["originalLayerId"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index(value = ["originalLayerId"])]
)
/**
 * Converters maps the list fields to columns. guideImages is stored under the column
 * guideImagesJson. The recurrence fields are inlined as columns and hold nulls when it is null.
 */
@TypeConverters(Converters::class)
data class TaskDefinitionEntity(
    @PrimaryKey val definitionId: Int,
    val originalLayerId: Int,
    val taskName: String,
    val taskCategory: String,
    val subCategory: String,
    val inputType: List<Any?>?,
    val requiresApproval: Boolean,
    val lockWhenOverdue: Boolean,
    val orderNum: Int,
    @Embedded val recurrence: RecurrenceEmbeddable?,
    @ColumnInfo(name = "guideImagesJson") val guideImages: List<Any?>?
)
