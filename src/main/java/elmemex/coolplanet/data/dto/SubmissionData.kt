/*
 * Holds the parsed body of a submission: fixed answer fields plus a map of extra string fields
 * picked out by the deserializer.
 */
package elmemex.coolplanet.data.dto

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Gson reads this type through SubmissionDataDeserializer, which looks up each JSON key itself.
 */
@JsonAdapter(SubmissionDataDeserializer::class)
data class SubmissionData(

    @SerializedName("completed")
    val completed: Boolean?,
    @SerializedName("comment")
    val comment: String?,

    @SerializedName("images")
    var images: List<String>?,

    @SerializedName("qrValue")
    val qrValue: String?,

    val responsibleGroupIds: List<Int>?,

    val actionDeadlineDate: String?,

    val value: String?,

    @SerializedName("target_employee")
    val targetEmployee: String?,

    val dynamicFields: Map<String, String> = emptyMap()

    ) {

    fun getDynamicField(key: String): String? = dynamicFields[key]

    /**
     * The map holds no null values, so this agrees with getDynamicField returning non-null.
     */
    fun hasDynamicField(key: String): Boolean = dynamicFields.containsKey(key)
}
