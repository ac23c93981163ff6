/*
 * Turns a submission's JSON object into SubmissionData in one pass. First it collects the extra
 * string fields, then it reads each named key.
 */
package elmemex.coolplanet.data.dto

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class SubmissionDataDeserializer : JsonDeserializer<SubmissionData> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SubmissionData {
        // Throws if the element is not a JSON object.
        val jsonObject = json.asJsonObject
        // Example: {"site_key": 5, "attendance_id": "A1", "meta_key": {}, "comment": null} gives
        // {site_key="5", attendance_id="A1"} and a null comment.
        val dynamicFields = mutableMapOf<String, String>()

        // Primitive values of keys ending in "_key", and of "attendance_id", are kept as dynamic fields
        jsonObject.entrySet().forEach { (key, value) ->
            if ((key.endsWith("_key") || key == "attendance_id") && value.isJsonPrimitive) {
                // Objects, arrays and JSON null are skipped, as asString cannot read them.
                dynamicFields[key] = value.asString
            }
        }

        // A missing key, or a key holding JSON null, yields null.
        return SubmissionData(
            completed = jsonObject.get("completed")?.takeUnless { it.isJsonNull }?.asBoolean,
            comment = jsonObject.get("comment")?.takeUnless { it.isJsonNull }?.asString,
            images = jsonObject.get("images")?.takeUnless { it.isJsonNull }?.asJsonArray?.map { it.asString }?.toMutableList(),
            qrValue = jsonObject.get("qrValue")?.takeUnless { it.isJsonNull }?.asString,
            responsibleGroupIds = jsonObject.get("responsibleGroupIds")?.takeUnless { it.isJsonNull }?.asJsonArray?.map { it.asInt },
            actionDeadlineDate = jsonObject.get("actionDeadlineDate")?.takeUnless { it.isJsonNull }?.asString,
            value = jsonObject.get("value")?.takeUnless { it.isJsonNull }?.asString,
            targetEmployee = jsonObject.get("target_employee")?.takeUnless { it.isJsonNull }?.asString,
            dynamicFields = dynamicFields
        )
    }

    /**
     * Lists the eight top-level keys that map to named properties. None of them end in "_key", so
     * none also land in dynamicFields.
     */
    companion object {
        val KNOWN_FIELDS = setOf(
            "completed", "comment", "images", "qrValue",
            "responsibleGroupIds", "actionDeadlineDate", "value", "target_employee"
        )
    }
}
