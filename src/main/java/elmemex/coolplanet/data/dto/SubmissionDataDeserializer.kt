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
        // Throws unless the JSON is an object.
        val jsonObject = json.asJsonObject
        val dynamicFields = mutableMapOf<String, String>()

        // Keys ending in "_key", and a primitive "attendance_id", are kept as dynamic fields
        jsonObject.entrySet().forEach { (key, value) ->
            if (key.endsWith("_key") || (key == "attendance_id" && value.isJsonPrimitive)) {
                // A "_key" value that is an object or JSON null makes asString throw, failing the
                // whole parse.
                dynamicFields[key] = value.asString
            }
        }

        // A missing key yields null. A key holding JSON null is returned as JsonNull, and its asX
        // call throws.
        return SubmissionData(
            completed = jsonObject.get("completed")?.asBoolean,
            comment = jsonObject.get("comment")?.asString,
            images = jsonObject.get("images")?.asJsonArray?.map { it.asString }?.toMutableList(),
            qrValue = jsonObject.get("qrValue")?.asString,
            responsibleGroupIds = jsonObject.get("responsibleGroupIds")?.asJsonArray?.map { it.asInt },
            actionDeadlineDate = jsonObject.get("actionDeadlineDate")?.asString,
            value = jsonObject.get("value")?.asString,
            targetEmployee = jsonObject.get("target_employee")?.asString,
            dynamicFields = dynamicFields
        )
    }

    companion object {
        val KNOWN_FIELDS = setOf(
            "completed", "comment", "images", "qrValue",
            "responsibleGroupIds", "actionDeadlineDate", "value", "target_employee"
        )
    }
}
