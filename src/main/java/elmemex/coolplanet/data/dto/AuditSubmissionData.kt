/*
 * Carries one audit submission: title, photo URLs, optional comment, timestamp, submitter and
 * responsible group ids.
 */
package elmemex.coolplanet.data.dto

import model.AuditStatus

/**
 * Callers may omit isCompleted, which becomes false, and auditStep, which becomes null.
 */
data class AuditSubmissionData(
    val title: String,
    val comment: String?,
    val photoUrls: List<String>,
    val submittedAt: String?,
    val submittedBy: String?,
    val isCompleted: Boolean = false,
    val responsibleByGroups: List<Int>?,
    val auditStep: AuditStatus? = null
)
