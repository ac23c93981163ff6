/*
 * Builds one UserTaskItem per task for each user in rejectedUsers, pairing the task with the
 * stored completion logged for that user, if any. A completion is matched by task instance id and
 * by the literal text "target_employee":"<nic>" in its JSON. When one is found, its fields and
 * comment fill the item and isCompleted is true; otherwise the in-progress currentFieldValues and
 * userComments for that nic are used. The resulting map is what calculateCompletionPercent takes
 * as input.
 */
package app.userselect

import com.google.gson.Gson
import app.data.entity.LogEntrySubmissionEntity
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.UserDto

suspend fun groupTaskUsers(
    rejectedUsers: List<UserDto>,
    tasks: List<ChecklistItemDetailData>,
    currentFieldValues: Map<String, Map<String, String>>,
    completions: List<LogEntrySubmissionEntity>,
    userComments: Map<String, String?>,
    gson: Gson
): Map<UserDto, List<UserTaskItem>> {
    val task = mutableMapOf<UserDto, List<UserTaskItem>>()
    val validTasks = tasks

    // If either list is empty, the empty map is returned.
    return if (validTasks.isEmpty() || rejectedUsers.isEmpty()) {
        task
    } else {
        for (user in rejectedUsers) {
            // A user with no nic is looked up under the empty string, both in completions and in
            // the per-user maps.
            val userNic = user.nic ?: ""
            val userItems = mutableListOf<UserTaskItem>()

            for (taskItem in validTasks) {
                val taskId = taskItem.taskInstanceId
                // find takes the first completion that matches; the closing quote in the search
                // text keeps nic 12 from matching an entry for 123.
                val completion = completions.find { completion ->
                    completion.taskInstanceOwnerId == taskId &&
                            (completion.submissionData?.contains("\"target_employee\":\"$userNic\"") == true)
                }
                val extractedFieldValues: Map<String, String> = if (completion != null ) {
                    try {
                        val submissionData = gson.fromJson(completion.submissionData, Map::class.java) as? Map<*, *>
                        val dynamicFields = submissionData?.get("dynamicFields")
                        // Values are uppercased via toString, so "yes" becomes "YES"; numbers
                        // parsed by Gson become Doubles, so 1 becomes "1.0".
                        if (dynamicFields is Map<*, *>) {
                            (dynamicFields as Map<String, Any>)
                                .mapValues { it.value.toString().uppercase() }
                        } else if (submissionData != null) {
                            // Without dynamic fields, fall back to the top-level key fields
                            (submissionData as Map<String, Any>)
                                .filterKeys { it.endsWith("_key") || it == "attendance_id" }
                                .mapValues { it.value.toString().uppercase() }
                        } else {
                            emptyMap()
                        }
                    } catch (e: Exception) {
                        // Malformed JSON leaves the item with no selections, but it still counts
                        // as completed.
                        emptyMap()
                    }
                } else {
                    emptyMap()
                }

                val extractedComment: String? = if (completion != null) {
                    try {
                        val submissionData = gson.fromJson(completion.submissionData, Map::class.java)
                        val map = submissionData as? Map<*, *>
                        map?.get("comment") as? String
                    } catch (e: Exception) {
                        null
                    }
                } else {
                    // A completion without a comment field gives null above; userComments is only
                    // consulted when no completion exists.
                    userComments[userNic]
                }

                userItems.add(
                    UserTaskItem(
                        user = user,
                        taskItem = taskItem.copy(),
                        yesNoSelections = if (completion != null) extractedFieldValues else (currentFieldValues[userNic]
                            ?: emptyMap<String, String>()),
                        isCompleted = completion != null,
                        submissionId = completion?.apiSubmissionId,
                        submittedAt = completion?.submittedAt,
                        comment = extractedComment,
                        emptyList<String>()
                    )
                )
            }

            // Users that are equal as map keys share one entry, with the later list replacing the
            // earlier one.
            task[user] = userItems
        }

        task
    }
}
