/*
 * Rebuilds the per-employee attendance map from the stored submissions of every task currently in
 * tasksFlow, so tasksFlow must already be loaded. It queries the DAO once per task instance. For
 * each submission it finds the target employee with a regex over the raw JSON, then parses the
 * same JSON with gson to read attendance_id. The merged result replaces attendanceState in one
 * write.
 */
package app.userselect

import app.data.entity.LogEntrySubmissionEntity

internal class AttendanceStateLoader(private val viewModel: UserSelectViewModel) {
    suspend fun load() {
        try {
            val instanceIds = viewModel.tasksFlow.value.map { it.taskInstanceId }
            // With no tasks it returns before touching attendanceState, so the previous map stays
            // in place instead of being cleared.
            if (instanceIds.isEmpty()) return

            val allSubmissions = mutableListOf<LogEntrySubmissionEntity>()
            instanceIds.forEach { id ->
                allSubmissions.addAll(viewModel.taskDefinitionDao.getSubmissionsForTaskInstance(id))
            }

            val currentAttendance = mutableMapOf<String, String>()
            allSubmissions.forEach { submission ->
                try {
                    // Robust target_employee extraction with regex
                    val raw = submission.submissionData ?: return@forEach
                    // Matches only the compact form with no spaces around the colon, and only the
                    // first occurrence in the raw text is used.
                    val targetEmployeeKey = "\"target_employee\":\"([^\"]+)\""
                    val pattern = java.util.regex.Pattern.compile(targetEmployeeKey)
                    val matcher = pattern.matcher(raw)
                    val targetEmpId = if (matcher.find()) matcher.group(1) else null

                    if (targetEmpId != null) {
                        val submissionData = viewModel.gson.fromJson(raw, Map::class.java) as? Map<*, *>
                        val dynamicFields = submissionData?.get("dynamicFields") as? Map<*, *>
                        // A value inside dynamicFields wins over a top-level one, and uppercasing
                        // makes "yes" count as "YES".
                        val attendanceId = (dynamicFields?.get("attendance_id") ?: submissionData?.get("attendance_id"))
                            ?.toString()?.uppercase()
                        
                        // If ANY submission is YES, mark as YES. If NO, only mark as NO if not already YES.
                        if (attendanceId == "YES") {
                            currentAttendance[targetEmpId] = "YES"
                        } else if (attendanceId == "NO" && !currentAttendance.containsKey(targetEmpId)) {
                            // Example: NO then YES gives YES, and YES then NO also stays YES.
                            // Values other than YES or NO are ignored, so an employee with only
                            // such values gets no entry.
                            currentAttendance[targetEmpId] = "NO"
                        }
                    }
                } catch (e: Exception) {
                    // A bad submission is skipped and the loop goes on with the rest.
                    android.util.Log.e("UserSelectViewModel", "Error parsing attendance from submission: ${e.message}")
                }
            }
            viewModel.attendanceState.value = currentAttendance
            android.util.Log.d("UserSelectViewModel", "Loaded persistent attendance state: $currentAttendance")
        } catch (e: Exception) {
            // A DAO failure lands here and leaves attendanceState unchanged.
            android.util.Log.e("UserSelectViewModel", "Error loading persistent attendance state: ${e.message}", e)
        }
    }
}
