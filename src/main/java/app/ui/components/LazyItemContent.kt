/*
 * Renders one item of a lazy list by index by implementing the four-argument function type, which
 * takes the item scope, the index, a Composer and change flags. The kind value picks a branch.
 * Kinds 0 and 1 draw a time chip: its in-slot flag comes from DateUtils.isTimeWithinSlot applied
 * to a LocalTime in arg1, its selected flag compares arg2 with the slot's start time, and its
 * action holds arg3. Any kind other than 0, 1 and 2 takes both flags from caller values in arg1
 * and arg3 and gives arg2 to the action. The arguments are untyped, so each branch casts them, and
 * a mismatched type throws ClassCastException during composition.
 */
package app.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.compose.composable
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import app.checklist2.DateUtils
// import app.ui.screens2.SettingsViewModel (kind 2: out, no SettingsViewModel yet)
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import elmemex.coolplanet.data.dto.TimeSlotDisplayInfo
import elmemex.coolplanet.data.dto.UserDto
import java.time.LocalTime

/**
 * Item content shared by several lazy lists; [kind] selects which list the item is drawn for
 * and how [arg1], [arg2] and [arg3] are read.
 */
class LazyItemContent(
    val items: List<*>,
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val kind: Int,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    /**
     * Branches 0, 1 and the fallback read items.get(index), so the index must lie within items.
     */
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) = composer.composable {
        when (this.kind) {
            // Kind 2 draws nothing for the item.
            2 -> { /* out until users brings app.ui.screens2.SettingsViewModel in
                // Keyed on all three arguments, so the handler is rebuilt only when one of them
                // changes, not on every recomposition.
                val userClickHandler =
                    remember(
                        this.arg1,
                        this.arg2,
                        this.arg3,
                    ) {
                        UserClickHandler(
                            this.arg1 as CoroutineScope,
                            this.arg2 as SettingsViewModel,
                            this.arg3 as NavHostController
                        )
                    }
                UserListItem(this.items.get(index) as UserDto, userClickHandler)
            */ }

            1 -> {
                // This is remembered on arg3 and the current item, so the action survives
                // recomposition and is rebuilt only when either changes. Kind 1 tags its action
                // with 2, kind 0 with 1 and the fallback with 3.
                val timeSlotAction =
                    remember(
                        this.arg3,
                        this.items.get(index),
                    ) { TimeSlotAction(2, this.arg3, this.items.get(index)) }
                val timeSlot = (this.items.get(index)) as TimeSlotDisplayInfo
                val DEFAULT_VALUE = DateUtils.defaultValue
                // arg1 must be a LocalTime; the result marks whether it falls in the slot
                // described by the start time and duration.
                val zip = DateUtils.isTimeWithinSlot(
                    this.arg1 as LocalTime,
                    timeSlot.startTime,
                    timeSlot.durationMinutes
                )
                // Because == accepts any type, an arg2 of another type simply never matches, and
                // the chip stays unselected.
                val equals = (this.arg2 == timeSlot.startTime)
                val label = timeSlot.startTime
                val duration = (timeSlot.durationMinutes)
                val completed = (timeSlot.isComplete)
                // The current composer and 0 change flags are passed explicitly because the chip
                // is called in its function form, not through composable syntax.
                TimeChipComposables.timeChip(
                    label,
                    duration,
                    zip,
                    equals,
                    timeSlotAction,
                    completed,
                    currentComposer,
                    0
                )
            }

            0 -> {
                // This matches kind 1 step for step except that the action tag is 1.
                val itemSlotAction2 =
                    remember(
                        this.arg3,
                        this.items.get(index),
                    ) { TimeSlotAction(1, this.arg3, this.items.get(index)) }
                val timeSlot = (this.items.get(index)) as TimeSlotDisplayInfo
                val DEFAULT_VALUE = DateUtils.defaultValue
                val check2 = DateUtils.isTimeWithinSlot(
                    this.arg1 as LocalTime,
                    timeSlot.startTime,
                    timeSlot.durationMinutes
                )
                val equals = (this.arg2 == timeSlot.startTime)
                val label = timeSlot.startTime
                val duration = (timeSlot.durationMinutes)
                val completed = (timeSlot.isComplete)
                TimeChipComposables.timeChip(
                    label,
                    duration,
                    check2,
                    equals,
                    itemSlotAction2,
                    completed,
                    currentComposer,
                    0
                )
            }

            else -> {
                // In the fallback, the action is keyed on and built from arg2, because arg3 holds
                // the selected value here.
                val itemSlotAction3 =
                    remember(
                        this.arg2,
                        this.items.get(index),
                    ) { TimeSlotAction(3, this.arg2, this.items.get(index)) }
                val timeSlot = this.items.get(index) as TimeSlotDisplayInfo
                // arg1 is a caller predicate over start time and duration. Its result is cast to
                // Boolean, so returning any other type throws.
                val isTimeSelectable = this.arg1 as (String, Int) -> Any?
                val check3 =
                    isTimeSelectable.invoke(timeSlot.startTime, timeSlot.durationMinutes) as Boolean
                // Reading arg3 as a State subscribes this item to it, so a change of the selected
                // time recomposes the item.
                val selectedText = ((this.arg3 as State<*>).value == timeSlot.startTime)
                val label = timeSlot.startTime
                val duration = timeSlot.durationMinutes
                val completed = timeSlot.isComplete
                TimeChipComposables.timeChip(
                    label,
                    duration,
                    check3,
                    selectedText,
                    itemSlotAction3,
                    completed,
                    currentComposer,
                    0
                )
            }
        }
    }
}
