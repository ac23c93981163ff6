/*
 * Renders one secondary action button for a checklist item inside a column, choosing its label,
 * icon, tint, action id and flags by caseId. Cases 0 and 2 give Comment, cases 1 and 3 give Take
 * Photo, and every other value gives the red Mark as Reject button. invoke casts the raw composer
 * and changed arguments and passes them to actionButton. actionButton lays out a weighted button
 * and remembers a TaskIdAction built from the case's action id, the callback and the item.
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
import app.checklist.ui.TaskIdAction
import util.UnitValue
import app.ui.components.ActionButtons
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.ChecklistItemDetailData

/**
 * Composable content of one action button of a store audit item; [caseId] selects the button.
 */
class ActionSlotLambda(
    val scope: ColumnScope,
    val onAction: ValueCallback, val item: ChecklistItemDetailData, val enabled: Boolean, val caseId: Int,
) : BiCallback {

    /**
     * Takes the callback first and only reorders its arguments into the primary constructor, so
     * both constructors fill the same fields.
     */
    constructor(
        onAction: ValueCallback,
        item: ChecklistItemDetailData,
        scope: ColumnScope,
        enabled: Boolean,
        caseId: Int,
    ) : this(scope, onAction, item, enabled, caseId)

    /**
     * Any caseId outside 0..3 lands in the else branch, so caseId 7, for example, still shows Mark
     * as Reject.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        when (caseId) {
            0 -> actionButton(
                composerArg as Composer, changedArg as Int, -2044619346,
                "elmemex.coolplanet.ui.components.tordara.StartTordaRaItemView.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (StartTordaRaItemView.kt:575)",
                7, "Comment", true, R.drawable.ic_comment, "Comment", Color.Black, 14180358, 0
            )
            1 -> actionButton(
                composerArg as Composer, changedArg as Int, -673136115,
                "elmemex.coolplanet.ui.components.tordara.StartTordaRaItemView.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (StartTordaRaItemView.kt:591)",
                6, "Photo", false, R.drawable.ic_take_photo, "Take Photo", Color.Black, 14155782, 16
            )
            2 -> actionButton(
                composerArg as Composer, changedArg as Int, -817108413,
                "elmemex.coolplanet.ui.components.tordara.TordaRaItemView.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TordaRaItemView.kt:646)",
                9, "Comment", true, R.drawable.ic_comment, "Comment", Color.Black, 14180358, 0
            )
            3 -> actionButton(
                composerArg as Composer, changedArg as Int, 603150060,
                "elmemex.coolplanet.ui.components.tordara.TordaRaItemView.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TordaRaItemView.kt:662)",
                10, "Photo", false, R.drawable.ic_take_photo, "Take Photo", Color.Black, 14155782, 16
            )
            else -> actionButton(
                composerArg as Composer, changedArg as Int, 309292330,
                "elmemex.coolplanet.ui.components.tordara.TordaRaItemView.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TordaRaItemView.kt:704)",
                8, "Reject", false, R.drawable.white_cross, "Mark as Reject", Color.Red, 14155782, 16
            )
        }
        // Returns the shared unit value so the call fits the BiCallback signature, which returns
        // Any?.
        return UnitValue.INSTANCE
    }

    /**
     * traceKey and traceInfo only feed tracing, and actionId only goes into the click action. The
     * remaining values pass unchanged to secondaryActionButton.
     */
    private fun actionButton(
        composer: Composer,
        changed: Int,
        traceKey: Int,
        traceInfo: String,
        actionId: Int,
        label: String,
        isFirst: Boolean,
        icon: Int,
        contentDescription: String,
        iconTint: Color,
        changedFlags: Int,
        defaultMask: Int,
    ) {
        // The body runs unless the low two bits of changed equal 2 and the composer allows
        // skipping. For example, changed = 2 with skipping allowed goes straight to
        // skipToGroupEnd.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(traceKey, changed, -1, traceInfo)
            }
            // Weight 1 with fill, applied through the ColumnScope receiver, gives this button a
            // share of the column's free height equal to that of other weight-1 children.
            val modifier = scope.run { Modifier.weight(1f, fill = true) }
            // The click action is remembered until the callback or the item changes
            val invalid = composer.changed(onAction) or composer.changedInstance(item)
            // On first composition rememberedValue returns Composer.Empty, which forces the action
            // to be created below.
            var action = composer.rememberedValue()
            if (invalid || action == Composer.Empty) {
                action = TaskIdAction(actionId, onAction, item)
                composer.updateRememberedValue(action)
            }
            // The tint travels as the Color's packed value converted to Long, and enabled comes
            // from the constructor rather than per case.
            ActionButtons.secondaryActionButton(
                label, action as Action, modifier, enabled, isFirst, icon, contentDescription,
                iconTint.value.toLong(), composer, changedFlags, defaultMask
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // When skipped, the composition keeps the previously emitted button unchanged.
            composer.skipToGroupEnd()
        }
    }
}
