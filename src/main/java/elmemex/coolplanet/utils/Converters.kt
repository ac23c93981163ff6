package elmemex.coolplanet.utils

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import elmemex.coolplanet.data.dto.InputTypeEntity

/**
 * Room converters for the JSON text columns of task_definitions (inputType, guideImages). A null
 * list is stored as SQL NULL.
 */
class Converters {
    @JvmField
    val gson = Gson()

    @TypeConverter
    fun fromInputTypeList(value: List<InputTypeEntity>?): String? = value?.let { gson.toJson(it) }

    @TypeConverter
    fun toInputTypeList(value: String?): List<InputTypeEntity>? =
        value?.let { gson.fromJson(it, object : TypeToken<List<InputTypeEntity>>() {}.type) }

    @TypeConverter
    fun fromStringList(value: List<String>?): String? = value?.let { gson.toJson(it) }

    @TypeConverter
    fun toStringList(value: String?): List<String>? =
        value?.let { gson.fromJson(it, object : TypeToken<List<String>>() {}.type) }
}
