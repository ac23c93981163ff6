package app.checklist

class ChecklistLoadContinuation(
    val mode: Int,
    val viewModel: TaskDao,
    val tasks: List<*>,
    val assignees: List<*>,
    val history: List<*>,
    val records: List<*>,
) {
    suspend fun run() {
        // Any mode other than 0 calls the chunked loader, which takes the lists in a different
        // order than loadTaskGraph.
        when (mode) {
            0 -> TaskDao.loadTaskGraph(viewModel, tasks, assignees, history, records)
            else -> TaskDao.loadTaskGraphInChunks(viewModel, history, tasks, records, assignees)
        }
    }
}
