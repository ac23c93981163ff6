package elmemex.coolplanet.data.dto

/**
 * One input a task definition asks for (type: PHOTO, VIDEO, TEXT, QR, YES_NO, DONE, CHECKED,
 * APPROVE); minCount is the least number of photos or videos, null meaning one.
 */
data class InputTypeEntity(
    val label: String?,
    val isMandatory: Boolean,
    val options: List<String>?,
    val key: String?,
    val minCount: Int?,
    val type: String
)
