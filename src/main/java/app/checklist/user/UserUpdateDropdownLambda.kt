/*
 * Supplies the composable bodies for a branch and user-group dropdown pair on a user update form,
 * picking one of three bodies by the variant number. The variant-0 body opens an
 * ExposedDropdownMenuBox and passes in, as its content, a new instance of this same class with
 * variant 2. Both instances therefore share one selection, one error map, one expanded flag, one
 * options state and one view model. Variants 1 and 2 each draw a read-only text field anchored to
 * the menu, mark it as an error when the params map has that field's key, and open a menu filled
 * by BranchUserGroupDropdownItems. Every path reads and writes the single expanded MutableState.
 */
package app.checklist.user

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import app.navigation.NoOpCallback
import app.compose.composable
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.ColumnScope
import app.checklist.user.UserFormViewModel
import app.checklist.user.BranchUserGroupDropdownItems
import app.ui.components.AppStyledTextField
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.BranchDto
import elmemex.coolplanet.data.dto.UserGroupDto

/**
 * Called like a composable lambda with a scope, a Composer and an Int of change flags. Each
 * argument is cast to the type the chosen variant needs, so a wrong scope type throws
 * ClassCastException.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.runtime.InternalComposeApi::class)
// Variant 0: lazy list item hosting the branch dropdown box,
// variant 1: user group field and menu, variant 2: branch field and menu.
class UserUpdateDropdownLambda(
    val selection: State<Any?>,
    val params: State<Map<String, String>>,
    val expanded: MutableState<Boolean>,
    val options: State<*>,
    val callbacks: UserFormViewModel,
    val variant: Int
) : (Any?, Any?, Any?) -> Unit {

    /**
     * Always builds variant 0. It takes expanded first while the primary constructor takes
     * selection first, so the two argument orders differ.
     */
    constructor(
        expanded: MutableState<Boolean>,
        selection: State<Any?>,
        params: State<Map<String, String>>,
        options: State<*>,
        callbacks: UserFormViewModel
    ) : this(selection, params, expanded, options, callbacks, 0)

    override fun invoke(scope: Any?, composer: Any?, flags: Any?) {
        when (variant) {
            0 -> {
                scope as LazyItemScope
                val cmp = composer as Composer
                val f = flags as Int
                // The body runs unless the flags report no change, with bit 16 set and bit 1
                // clear. When it does not run, skipToGroupEnd keeps what the last composition
                // emitted.
                if (cmp.shouldExecute((f and 0x11) != 16, f and 1)) {
                    if (isTraceInProgress()) traceEventStart(-810632009, f, -1, "elmemex.coolplanet.ui.features.userdetails.UserUpdateScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UserUpdateScreen.kt:138)")
                    val cmpState: Boolean = expanded.value
                    // On first composition the slot holds Composer.Empty, so the lambda is created
                    // once and stored. Later recompositions reuse that same instance, and the box
                    // does not receive a new callback each time.
                    var onExpandedChange: Any? = cmp.rememberedValue()
                    if (onExpandedChange === Composer.Companion.Empty) {
                        onExpandedChange = { v: Boolean -> expanded.value = v }
                        cmp.updateRememberedValue(onExpandedChange)
                    }
                    // The content is variant 2, so this list item shows the branch field rather
                    // than the user-group field.
                    cmp.composable { ExposedDropdownMenuBox(
                        cmpState,
                        onExpandedChange as (Boolean) -> Unit,
                        Modifier.fillMaxWidth(),
                        UserUpdateDropdownLambda(selection, params, expanded, options, callbacks, 2) as @Composable ExposedDropdownMenuBoxScope.() -> Unit
                    ) }
                    if (isTraceInProgress()) traceEventEnd()
                } else {
                    cmp.skipToGroupEnd()
                }
            }
            1 -> {
                val em = scope as ExposedDropdownMenuBoxScope
                val cmp = composer as Composer
                var f = flags as Int
                // When bits 2 and 4 (mask 6) are both clear, the caller has not said whether the
                // scope changed, so it is checked here, with bit 8 choosing the instance
                // comparison. Example: f = 16 with an unchanged scope becomes 18, and (18 and
                // 0x13) == 18, so shouldExecute receives false.
                if ((f and 6) == 0) {
                    f = f or (if (if ((f and 8) == 0) cmp.changed(em) else cmp.changedInstance(em)) 4 else 2)
                }
                if (cmp.shouldExecute((f and 0x13) != 18, f and 1)) {
                    if (isTraceInProgress()) traceEventStart(-372599323, f, -1, "elmemex.coolplanet.ui.features.userdetails.UserUpdateScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UserUpdateScreen.kt:290)")
                    val groupSel = (selection.value as UserGroupDto?)
                    val cmpSel: String = groupSel?.groupName ?: ""
                    // The anchor ties the text field to this box's menu.
                    val anchorModifier = with(em) { Modifier.menuAnchor() }
                    // The error shows whenever the key is present, even if its mapped message is
                    // null.
                    val contains = params.value.containsKey("userGroup")
                    val spmsg = params.value["userGroup"]
                    var onValueChange: Any? = cmp.rememberedValue()
                    if (onValueChange === Composer.Companion.Empty) {
                        onValueChange = { _: String -> } // the field is read-only (NoOpCallback 7)
                        cmp.updateRememberedValue(onValueChange)
                    }
                    cmp.composable { AppStyledTextField(
                        cmpSel,
                        onValueChange as (String) -> Unit,
                        "User Group",
                        anchorModifier,
                        R.mipmap.user,
                        isError = contains,
                        readOnly = true,
                        errorMessage = spmsg,
                    ) }
                    // Reading expanded here makes the menu open and close with the shared flag
                    // that the box's change callback sets.
                    val cmpExpanded: Boolean = expanded.value
                    var onDismiss: Any? = cmp.rememberedValue()
                    if (onDismiss === Composer.Companion.Empty) {
                        // Dismissing only clears the flag; the selection is left as it was.
                        onDismiss = { expanded.value = false }
                        cmp.updateRememberedValue(onDismiss)
                    }
                    cmp.composable { em.ExposedDropdownMenu(
                        cmpExpanded,
                        onDismiss as () -> Unit,
                        content = BranchUserGroupDropdownItems(options, callbacks, expanded, 1) as @Composable ColumnScope.() -> Unit
                    ) }
                    if (isTraceInProgress()) traceEventEnd()
                } else {
                    cmp.skipToGroupEnd()
                }
            }
            else -> {
                // Same steps as variant 1, but for the branch: a BranchDto selection, the "branch"
                // error key and the outlet icon.
                val em = scope as ExposedDropdownMenuBoxScope
                val cmp = composer as Composer
                var f = flags as Int
                if ((f and 6) == 0) {
                    f = f or (if (if ((f and 8) == 0) cmp.changed(em) else cmp.changedInstance(em)) 4 else 2)
                }
                if (cmp.shouldExecute((f and 0x13) != 18, f and 1)) {
                    if (isTraceInProgress()) traceEventStart(1963390797, f, -1, "elmemex.coolplanet.ui.features.userdetails.UserUpdateScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UserUpdateScreen.kt:145)")
                    // A selection value that is neither null nor a BranchDto throws here.
                    val branchSel = (selection.value as BranchDto?)
                    val cmpSel: String = branchSel?.branchName ?: ""
                    val anchorModifier = with(em) { Modifier.menuAnchor() }
                    val contains = params.value.containsKey("branch")
                    val spmsg = params.value["branch"]
                    var onValueChange: Any? = cmp.rememberedValue()
                    if (onValueChange === Composer.Companion.Empty) {
                        onValueChange = { _: String -> } // the field is read-only (NoOpCallback 6)
                        cmp.updateRememberedValue(onValueChange)
                    }
                    cmp.composable { AppStyledTextField(
                        cmpSel,
                        onValueChange as (String) -> Unit,
                        "Branch",
                        anchorModifier,
                        R.mipmap.outlet,
                        isError = contains,
                        readOnly = true,
                        errorMessage = spmsg,
                    ) }
                    val cmpExpanded: Boolean = expanded.value
                    var onDismiss: Any? = cmp.rememberedValue()
                    if (onDismiss === Composer.Companion.Empty) {
                        onDismiss = { expanded.value = false }
                        cmp.updateRememberedValue(onDismiss)
                    }
                    cmp.composable { em.ExposedDropdownMenu(
                        cmpExpanded,
                        onDismiss as () -> Unit,
                        content = BranchUserGroupDropdownItems(options, callbacks, expanded, 0) as @Composable ColumnScope.() -> Unit
                    ) }
                    // traceEventEnd is called only while tracing, which pairs it with the start
                    // call above.
                    if (isTraceInProgress()) traceEventEnd()
                } else {
                    cmp.skipToGroupEnd()
                }
            }
        }
    }
}
