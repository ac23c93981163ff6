/*
 * Runs one of two actions chosen by mode, using argument as its parameter. Mode 0 reads the
 * distinct non-empty task categories of a layer from a SQLite connection, and any other mode
 * returns a copy of a checklist item with one photo removed.
 */
package app.checklist

import androidx.sqlite.SQLiteConnection
import elmemex.coolplanet.data.dto.ChecklistItemDetailData

internal class ChecklistActionFunction(
    val argument: Int,
    val mode: Int,
) : (Any?) -> Any? {
    override operator fun invoke(input: Any?): Any? = when (mode) {
        0 -> {
            // Distinct non-empty task categories of the layer given by argument
            val connection = input as SQLiteConnection
            val layerId = argument
            val statement = connection.prepare("SELECT DISTINCT taskCategory FROM task_definitions WHERE originalLayerId = ? AND taskCategory IS NOT NULL AND taskCategory != ''")
            try {
                val _stmt = statement
                _stmt.bindInt(1, layerId)
                val result = ArrayList<String>()
                while (_stmt.step()) {
                    result.add(_stmt.getText(0))
                }
                result
            } finally {
                statement.close()
            }
        }
        else -> {
            // Removes the photo at index argument
            val it = input as ChecklistItemDetailData
            run {
                val currentUris = it.photoUrls.toMutableList()
                // For example, with three photos and argument 1, photos 0 and 2 remain; an index
                // outside the list throws IndexOutOfBoundsException.
                currentUris.removeAt(argument)
                it.copy(photoUrls = currentUris)
            }
        }
    }
}
