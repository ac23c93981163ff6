/*
 * Draws one of two composable contents picked by caseIndex: a numbered checklist detail card for a
 * list row, or an animated navigation back stack entry. Both public constructors fill the same
 * untyped fields, which invoke casts back by case. So the field types, and the meaning of p1 and
 * p2, depend on which constructor built the instance.
 */
package app.checklist3

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.LocalOwnersProvider
import app.animation.DialogCardContent
import app.ui.tordara.ToggleItemCallback
import elmemex.coolplanet.data.dto.ChecklistItemDetailData

// Content for the checklist item rows (cases 0 and 1) and for the navigation host entries (case 2)
internal class ChecklistScreenLambda private constructor(
    private val caseIndex: Int,
    private val source: Any?,
    private val target: Any?,
    private val stateHolder: Any?,
    private val expandedState: MutableState<Boolean>,
    private val itemsState: State<*>
) {
    /**
     * Navigation variant: caseIndex is fixed at 2, and itemsState holds the back stack entries
     * that invoke searches.
     */
    constructor(
        source: SeekableTransitionState<NavBackStackEntry>,
        target: NavBackStackEntry,
        stateHolder: SaveableStateHolder,
        expandedState: MutableState<Boolean>,
        itemsState: State<List<NavBackStackEntry>>
    ) : this(2, source, target, stateHolder, expandedState, itemsState)

    /**
     * Row variant: the caller passes caseIndex, and any value other than 0 or 1 makes invoke take
     * the navigation branch.
     */
    constructor(
        items: List<ChecklistItemDetailData>,
        expandedState: MutableState<Boolean>,
        target: MutableState<*>,
        itemsState: State<*>,
        stateHolder: State<*>,
        caseIndex: Int
    ) : this(caseIndex, items, target, stateHolder, expandedState, itemsState)

    @Composable
    fun invoke(
        p1: Any?,
        p2: Any?
    ) {
        when (caseIndex) {
            0, 1 -> {
                val index = (p2 as Number).toInt()
                val item = (source as List<*>)[index] as ChecklistItemDetailData
                // remember has no keys, so the callback is built once at this call site and kept
                // across recompositions. Its itemIndex comes from caseIndex, not from the row, so
                // case 0 gives 1 and case 1 gives 2.
                val onToggleClick = remember {
                    ToggleItemCallback(
                        expandedState = expandedState,
                        openScreen = target as MutableState<*>,
                        itemIndex = caseIndex +
                            1
                    )
                }
                // itemNumber is one-based, so index 0 shows as 1. Expansion is read from
                // itemsState and completion from stateHolder on each recomposition.
                ViewChecklistDetailCard(
                    itemNumber
                    = index + 1,
                    item = item,
                    onToggle = onToggleClick,
                    isExpanded = itemsState.value as Boolean,
                    isCompleted = (stateHolder as State<*>).value as Boolean
                )
            }

            else -> {
                val animatedContentScope = p1 as AnimatedContentScope
                val openScreen = p2 as NavBackStackEntry
                // isStandalone is true when the transition's current state is the target given to
                // the constructor. The passed entry is drawn as is when expandedState is true or
                // isStandalone holds. Otherwise only the last equal entry in the back stack list
                // is drawn, and nothing is drawn when none matches.
                val isStandalone =
                    (source as SeekableTransitionState<*>).currentState == target
                @Suppress("UNCHECKED_CAST")
                val itemToShow = if (
                    expandedState.value || isStandalone
                ) openScreen else (itemsState.value as List<NavBackStackEntry>).lastOrNull { openScreen == it }
                itemToShow?.let { item ->
                    item.LocalOwnersProvider(
                        saveableStateHolder = stateHolder as SaveableStateHolder
                    ) {
                        DialogCardContent(
                            screen = item,
                            animatedVisibilityScope = animatedContentScope
                        )
                    }
                }
            }
        }
    }
}
