/*
 * Holds the state of one checklist item for its detail view, pairing fixed definition and
 * submission fields (val) with answer fields that can be changed in place (var), such as comment,
 * photo and video URLs, QR value, yes/no selections and status. As a data class it gets value
 * equality and copy.
 */
package elmemex.coolplanet.data.dto

import sync.SyncStatus2
import app.data.entity.ImageUpload

/**
 * Ten parameters have no default and must always be passed, category, scheduledTime,
 * durationMinutes, order, requiresApproval, lockWhenOverdue, submittedAtString, completedBy,
 * syncStatus and guideImages, besides taskInstanceId, definitionId and description; the rest
 * default to empty, null, false, zero, pending status, or "NONE" for subCategory.
 */
data class ChecklistItemDetailData(
    val taskInstanceId: String,
    val definitionId: Int,
    val description: String,
    val isMandatory: Boolean = false,
    var comment: String? = null,
    var photoUrls: List<String> = emptyList(),
    var videoUrls: List<String> = emptyList(),

    var pendingUploadsCount: Int = 0,
    var localUrisBeingUploaded: Set<String> = emptySet(),
    val imageUploads: List<ImageUpload> = emptyList(),

    var qrCodeScannedValue: String? = null,

    var status: ChecklistItemStatus = ChecklistItemStatus.pending,

    val qrExpectedValue: String? = null,

    val category: String?,
    val scheduledTime: String?,
    val durationMinutes: Int?,
    val inputTypeDefinition: List<InputTypeEntity> = emptyList(),
    val order: Int,
    val requiresApproval: Boolean,
    val lockWhenOverdue: Boolean,
    val submittedAtString: String?,
    val completedBy: String?,
    val syncStatus: SyncStatus2?,
    val actionDeadlineDate: String? = null,
    val responsibleBy: List<UserGroupDto>? = null,
    val subLocationName: String? = null,
    val subLocationId: Int? = null,
    var yesNoSelection: String? = null,
    var yesNoSelections: Map<String, String> = mutableMapOf(),
    val historicalSubmissions: List<AuditSubmissionData> = emptyList(),

    val guideImages: List<String>?,

    val subCategory: String = "NONE",

    )
