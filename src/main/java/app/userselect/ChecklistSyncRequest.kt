package app.userselect

import androidx.sqlite.SQLiteConnection

/**
 * The Room statement UserSelectViewModel.updateTaskStatus runs: sets the local status of one task
 * ("COMPLETED", "NOT_DONE", ...). kind 0 is the only statement.
 */
class ChecklistSyncRequest(
    private val status: String,
    private val taskInstanceId: String,
    @Suppress("unused") private val kind: Int
) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) {
        connection.prepare("UPDATE tasks SET status = ? WHERE taskInstanceId = ?").use { statement ->
            statement.bindText(1, status)
            statement.bindText(2, taskInstanceId)
            statement.step()
        }
    }
}
