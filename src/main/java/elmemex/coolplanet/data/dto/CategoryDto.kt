package elmemex.coolplanet.data.dto

/**
 * One category of a layer's tasks in the given branches and date, with its completion.
 */
data class CategoryDto(
    val categoryId: Int,
    val name: String,
    val subCategory: String?,
    val percentageCompleted: Double
)
