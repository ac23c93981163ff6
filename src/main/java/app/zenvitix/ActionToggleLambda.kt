/*
 * Renders the assign, done or check button of a checklist item. caseId 0 gives Done / Mark as
 * Done, any other caseId gives Checked / Check Item, and isAssign true replaces either with Assign
 * / Assign Task. toggleButton remembers a ChecklistItemAction holding the item, enabled, label,
 * the three callbacks and a kind of 0 or 1 from the case. It shows that action through
 * secondaryActionButton with the checked icon in black.
 */
package app.zenvitix

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import ba.Action
import ba.BiCallback
import ba.ValueCallback
import util.UnitValue
import app.ui.components.ActionButtons
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.ChecklistItemDetailData

/**
 * Composable content of the assign / done / check button of a store audit item;
 * [caseId] selects the button.
 */
class ActionToggleLambda(
    val isAssign: Boolean,
    val scope: ColumnScope,
    val item: ChecklistItemDetailData,
    val enabled: Boolean,
    val label: String,
    val onPrimary: ValueCallback,
    val onAssign: ValueCallback,
    val onMark: ValueCallback,
    val visible: Boolean,
    val caseId: Int,
) : BiCallback {

    /**
     * The composer is cast once before the branch, while changedArg is cast inside each branch.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        when (caseId) {
            0 -> toggleButton(
                composer, changedArg as Int, 698347116,
                "elmemex.coolplanet.ui.components.tordara.StartTordaRaItemView.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (StartTordaRaItemView.kt:618)",
                if (isAssign) "Assign" else "Done",
                if (isAssign) "Assign Task" else "Mark as Done",
                0
            )
            else -> toggleButton(
                composer, changedArg as Int, 2069830347,
                "elmemex.coolplanet.ui.components.tordara.StartTordaRaItemView.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (StartTordaRaItemView.kt:633)",
                if (isAssign) "Assign" else "Checked",
                if (isAssign) "Assign Task" else "Check Item",
                1
            )
        }
        return UnitValue.INSTANCE
    }

    /**
     * Labels are already resolved by invoke, and kind is the only value here that separates the
     * two cases inside the action.
     */
    private fun toggleButton(
        composer: Composer,
        changed: Int,
        traceKey: Int,
        traceInfo: String,
        buttonLabel: String,
        contentDescription: String,
        kind: Int,
    ) {
        // This is the same skip rule as the slot button: the low two bits equal to 2 plus
        // permission to skip means nothing is re-emitted.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(traceKey, changed, -1, traceInfo)
            }
            val modifier = scope.run { Modifier.weight(1f, fill = true) }
            // The click action is remembered until any of its captured values changes
            var invalid = composer.changedInstance(item)
            invalid = invalid or composer.changed(enabled)
            invalid = invalid or composer.changed(label)
            invalid = invalid or composer.changed(onPrimary)
            invalid = invalid or composer.changed(onAssign)
            invalid = invalid or composer.changed(onMark)
            // Composer.Empty on first composition, or any change above, rebuilds the action with
            // the current values.
            var action = composer.rememberedValue()
            if (invalid || action == Composer.Empty) {
                action = ChecklistItemAction(item, enabled, label, onPrimary, onAssign, onMark, kind)
                composer.updateRememberedValue(action)
            }
            // visible is what enables the button itself, enabled only travels inside the action,
            // and isFirst is fixed to false.
            ActionButtons.secondaryActionButton(
                buttonLabel, action as Action, modifier, visible, false, R.drawable.checked, contentDescription,
                Color.Black.value.toLong(), composer, 12582912, 16
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // The previously emitted button stays as it was when this group is skipped.
            composer.skipToGroupEnd()
        }
    }
}
