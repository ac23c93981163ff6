/*
 * Adapts values from an upstream flow before they reach a downstream FlowCollector, and the
 * constructor's index fixes which conversion every emission gets. Indices 0 to 8 read one key from
 * a DataStore Preferences snapshot and emit it either raw or decoded from JSON with Gson. Other
 * indices test user group ids, turn Compose Size or Constraints into SizeConstraints, drop nulls,
 * or regroup task-item maps. Each incoming value is cast to the type its branch expects, so the
 * index must match what the upstream flow produces.
 */
package app.data.repository

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Constraints
import androidx.datastore.preferences.core.Preferences
import app.util.AppUtils
import app.userselect.UserTaskItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.FlowCollector
import elmemex.coolplanet.data.dto.BranchDto
import elmemex.coolplanet.data.dto.GroupDto
import elmemex.coolplanet.data.dto.UserDto
import elmemex.coolplanet.data.dto.UserGroupDto
import sizing.FixedSize
import sizing.SizeConstraints
import sizing.SizeDimensions

/**
 * Maps each upstream value in the way selected by [index] and forwards the result to [collector].
 */
class PreferenceMappingCollector(val collector: FlowCollector<Any?>, val index: Int) : FlowCollector<Any?> {
    /**
     * Each call emits at most once, and the index is read on every call.
     */
    override suspend fun emit(value: Any?) {
        when (index) {
            0 -> {
                // A value that is not a Preferences throws ClassCastException here, and the same
                // holds for each non-nullable cast below.
                val preferences = value as Preferences
                // A key missing from the snapshot gives null, and that null is still forwarded
                // downstream.
                val mapped = preferences.get(PreferenceKeys.ACCOUNT_ID)
                
                collector.emit(mapped)
            }
            1 -> {
                val preferences = value as Preferences
                val mapped = preferences.get(PreferenceKeys.TOKEN)
                
                collector.emit(mapped)
            }
            2 -> {
                val preferences = value as Preferences
                val mapped = preferences.get(PreferenceKeys.ORGANISATION_ID)
                
                collector.emit(mapped)
            }
            3 -> {
                val preferences = value as Preferences
                val json = preferences.get(PreferenceKeys.USER)
                // A missing key, an empty string or one of only whitespace all emit null without
                // calling Gson. Malformed JSON makes Gson throw out of emit.
                val mapped = if (json.isNullOrBlank()) {
                    null
                } else {
                    // The anonymous TypeToken subclass keeps the generic type at runtime, so Gson
                    // knows what to build.
                    Gson().fromJson<UserDto>(json, object : TypeToken<UserDto>() {}.type)
                }
                collector.emit(mapped)
            }
            4 -> {
                val preferences = value as Preferences
                val json = preferences.get(PreferenceKeys.SELECTED_USER)
                val mapped = if (json.isNullOrBlank()) {
                    null
                } else {
                    Gson().fromJson<UserDto>(json, object : TypeToken<UserDto>() {}.type)
                }
                collector.emit(mapped)
            }
            5 -> {
                val preferences = value as Preferences
                val json = preferences.get(PreferenceKeys.BRANCHES)
                val mapped = if (json.isNullOrBlank()) {
                    null
                } else {
                    // Because of erasure, a List<BranchDto> can only be described to Gson through
                    // the TypeToken. A plain class would not give the element type.
                    Gson().fromJson<List<BranchDto>>(json, object : TypeToken<List<BranchDto>>() {}.type)
                }
                collector.emit(mapped)
            }
            6 -> {
                val preferences = value as Preferences
                val json = preferences.get(PreferenceKeys.USERS)
                val mapped = if (json.isNullOrBlank()) {
                    null
                } else {
                    Gson().fromJson<List<UserDto>>(json, object : TypeToken<List<UserDto>>() {}.type)
                }
                collector.emit(mapped)
            }
            7 -> {
                val preferences = value as Preferences
                val json = preferences.get(PreferenceKeys.GROUPS)
                val mapped = if (json.isNullOrBlank()) {
                    null
                } else {
                    Gson().fromJson<List<GroupDto>>(json, object : TypeToken<List<GroupDto>>() {}.type)
                }
                collector.emit(mapped)
            }
            8 -> {
                val preferences = value as Preferences
                val mapped = preferences.get(PreferenceKeys.CHECKLIST_ID)
                
                collector.emit(mapped)
            }
            9 -> {
                // The nullable cast lets a null group reach the contains check as a null id.
                val userGroupDto = value as UserGroupDto?
                val mapped = AppUtils.listOf(4, 6, 7).contains(userGroupDto?.groupId)
                
                collector.emit(mapped)
            }
            10 -> {
                // This branch emits false when the user is null or its groups are null.
                val userDto = value as UserDto?
                val mapped = userDto?.groups?.any { AppUtils.listOf(1, 4, 9).contains(it.groupId) } ?: false
                
                collector.emit(mapped)
            }
            11 -> {
                val size = value as Size
                val sizeConstraints = when {
                    // Size.Unspecified holds NaN sides, and any NaN comparison below would be
                    // false. This check must run first so it maps to SizeConstraints.Unspecified
                    // rather than to null.
                    size == Size.Unspecified -> SizeConstraints.Unspecified
                    // Both sides must round to at least 1. For example, 120.6 by 0.4 gives null
                    // and emits nothing, while 120.6 by infinity gives FixedSize(121) and
                    // Unbounded.
                    size.width >= 0.5f && size.height >= 0.5f -> SizeConstraints(
                        width = if (size.width.isFinite()) FixedSize(size.width.roundToInt()) else SizeDimensions.Unbounded,
                        height = if (size.height.isFinite()) FixedSize(size.height.roundToInt()) else SizeDimensions.Unbounded
                    )
                    else -> null
                }
                sizeConstraints?.let { collector.emit(it) }
            }
            12 -> {
                val constraints = value as Constraints
                // Zero constraints emit nothing. Otherwise, each bounded axis becomes FixedSize of
                // its max, and an unbounded axis becomes Unbounded.
                val sizeConstraints = if (constraints.isZero) {
                    null
                } else {
                    SizeConstraints(
                        width = if (constraints.hasBoundedWidth) FixedSize(constraints.maxWidth) else SizeDimensions.Unbounded,
                        height = if (constraints.hasBoundedHeight) FixedSize(constraints.maxHeight) else SizeDimensions.Unbounded
                    )
                }
                sizeConstraints?.let { collector.emit(it) }
            }
            13 -> {
                val mapped = value
                
                // Null upstream values are dropped, and every other value passes through
                // unchanged.
                if(mapped != null) {collector.emit(mapped)}
            }
            14 -> {
                // The generic arguments are erased, so only the Map type is checked here. Wrong
                // element types fail later, where they are used.
                val inputMap = value as Map<UserDto, List<UserTaskItem>>

                // The user keys are discarded. For example, A mapped to [x on task1, y on task2]
                // and B mapped to [z on task1] gives task1 with [x, z] and task2 with [y], in the
                // order they were met.
                val userTaskItemMap = inputMap
                    .flatMap { (_, list) -> list }
                    .groupBy { it.taskItem }

                collector.emit(userTaskItemMap)
            }
            15 -> {
                // The values are copied into a new mutable list, so changing the emitted list
                // leaves the source map untouched.
                val mapValues = (value as Map<*, *>).values
                
                collector.emit(mapValues.toMutableList())
            }
            16 -> {
                // A null user emits a null name.
                val userDto = value as UserDto?
                val mapped = userDto?.firstName
                
                collector.emit(mapped)
            }
            else -> {
                // Any index not listed above takes the same path as index 14.
                val inputMap = value as Map<UserDto, List<UserTaskItem>>

                val userTaskItemMap = inputMap
                    .flatMap { (_, list) -> list }
                    .groupBy { it.taskItem }

                collector.emit(userTaskItemMap)
            }
        }
    }
}
