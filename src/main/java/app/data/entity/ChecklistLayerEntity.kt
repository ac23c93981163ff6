/*
 * Room table checklist_layers keyed by layerId; percentageCompleted and layerOrder default to zero
 * when not given.
 */
package app.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "checklist_layers"
)
data class ChecklistLayerEntity(
    @PrimaryKey val layerId: Int,
    val layerName: String,
    val percentageCompleted: Double = 0.0,
    val layerOrder: Int = 0
)
