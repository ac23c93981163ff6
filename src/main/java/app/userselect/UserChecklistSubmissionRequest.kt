/*
 * Holds one user's checklist submission and turns it into a string-keyed payload map, with
 * caller-supplied extra fields added under dynamicFields.
 */
package app.userselect

data class UserChecklistSubmissionRequest(
    val completed: Boolean = true,
    val targetEmployee: String,
    val value: String = "",
    val comment: String?,
    val images: List<String> = emptyList()
) {
    fun buildPayload(extraFields: Map<String, String>): Map<String, Any?> {
        // Only values are lowercased and keys are kept as given, so {shoes: YES} becomes {shoes:
        // yes}. A null comment stays in the map as a null entry.
        val normalizedDynamicFields = extraFields.mapValues { (_, value) -> value.lowercase() }
        return mapOf(
            "completed" to completed,
            "target_employee" to targetEmployee,
            "value" to value,
            "comment" to comment,
            "images" to images,
            "dynamicFields" to normalizedDynamicFields
        )
    }
}
