package elmemex.coolplanet.data.dto

/**
 * The envelope of every server answer but checklists/definitions: a call succeeded only when the
 * HTTP status is 2xx and success is true; message and error explain a failure.
 */
data class ApiResponse<T>(
    val success: Boolean?,
    val message: String?,
    val data: T?,
    val error: String?
)
