/*
 * Names a task category; subCategory is "NONE" whenever the constructor call omits it.
 */
package elmemex.coolplanet.data.dto

data class TaskCategory(
    val categoryId: Int,
    val name: String,
    val subCategory: String = "NONE"
)
