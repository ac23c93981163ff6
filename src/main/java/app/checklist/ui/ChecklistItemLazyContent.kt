/*
 * Supplies content lambdas for lazy list items: two tappable tiles with an add icon that start a
 * click handler for a checklist item, and a permission row with a toggle. One class covers all
 * three cases by storing a variant number and two untyped slots, primary and secondary; the
 * variant decides what the slots hold. invoke switches on the variant and casts the slots back to
 * their types. The caller passes the Composer as the second argument and the change flags as the
 * third, and the first argument is ignored.
 */
package app.checklist.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.animation.LambdaWrapper
import app.ui.dialogs.PermissionRow
import com.google.protobuf.a_2
import strings.StringUtils
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.ChecklistItemDetailData

/**
 * Lazy item content shared by three screens:
 * variant 0 is the "add video" tile, variant 1 the "add image" tile of a checklist item,
 * variant 2 a permission row of the user permissions dialog.
 */
class ChecklistItemLazyContent private constructor(
    val variant: Int,
    val enabled: Boolean,
    val primary: Any?,
    val secondary: Any?,
) : (Any?, Any?, Any?) -> Any? {
    /**
     * Builds the permission-row variant. The variant is fixed at 2, primary holds the permission
     * text and secondary holds the state passed to the row's toggle handler.
     */
    constructor(
        permission: String,
        enabled: Boolean,
        state: MutableState<*>,
    ) : this(2, enabled, permission, state)

    /**
     * For checklist tiles the variant must be 0 or 1. Any other value falls through to the
     * permission branch, whose casts expect a String and a MutableState and throw
     * ClassCastException on these arguments.
     */
    constructor(
        enabled: Boolean,
        onClick: Function1<*, *>,
        item: ChecklistItemDetailData,
        variant: Int,
    ) : this(variant, enabled, onClick, item)

    /**
     * Every branch returns Unit; the result exists only to satisfy the function type.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Any? {
        when (variant) {
            0 -> {
                val onClick = primary as Function1<*, *>
                val item = secondary as ChecklistItemDetailData
                val composer = p2 as Composer
                val i = p3 as Int
                // The body runs only when the composer finds from the flags in i that it must;
                // otherwise skipToGroupEnd keeps the output of the last pass.
                if (composer.shouldExecute((i and 17) != 16, i and 1)) {
                    // Tracing is opened and closed under the same check, so an open trace section
                    // never stays unclosed in this branch.
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -2103700398,
                            i,
                            -1,
                            "elmemex.coolplanet.ui.features.submitchecklist.ChecklistItemDetailCard.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ChecklistItemDetailCard.kt:567)",
                        )
                    }
                    // Uses or, not ||, so both remembered comparisons run on every pass and each
                    // keeps its own slot position in the composer.
                    val changed = composer.changed(onClick) or composer.changedInstance(item)
                    var clickHandler = composer.rememberedValue()
                    // Builds the handler on first composition, marked by Composer.Empty, or when
                    // onClick or the item instance changes; otherwise the remembered one is
                    // reused.
                    if (changed || clickHandler == Composer.Empty) {
                        // The first argument, 5 here and 4 in the image tile, is the only
                        // difference between the handlers the two tiles build.
                        clickHandler = ChecklistItemClickHandler(5, onClick, item)
                        composer.updateRememberedValue(clickHandler)
                    }
                    // Lays out a 100 dp tile with 4 dp padding and a faint gray fill; when enabled
                    // is false, taps do nothing.
                    Box(
                        modifier =
                            a_2
                                .b(
                                    Modifier.padding(4.dp).size(100.dp),
                                    8,
                                ).background(Color.Gray.copy(alpha = 0.1f))
                                .clickable(
                                    enabled = enabled,
                                    onClick = clickHandler as () -> Unit,
                                ),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // The icon sets its own Center alignment, which overrides the box's
                        // TopStart content alignment.
                        androidx.compose.foundation.Image(
                            painter = painterResource(R.mipmap.add_white),
                            contentDescription = "Add Video",
                            modifier =
                                Modifier
                                    .align(
                                        Alignment.Center,
                                    ),
                        )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // Skipping leaves the remembered click handler and the tile from the previous
                    // composition unchanged.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Same as variant 0 except for the handler argument, the trace key and the content
            // description of the icon.
            1 -> {
                val onClick = primary as Function1<*, *>
                val item = secondary as ChecklistItemDetailData
                val composer = p2 as Composer
                val i = p3 as Int
                if (composer.shouldExecute((i and 17) != 16, i and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -704254383,
                            i,
                            -1,
                            "elmemex.coolplanet.ui.features.submitchecklist.ChecklistItemDetailCard.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ChecklistItemDetailCard.kt:450)",
                        )
                    }
                    // Both comparisons run on every pass, for the same slot-order reason as in
                    // variant 0.
                    val changed = composer.changed(onClick) or composer.changedInstance(item)
                    var clickHandler = composer.rememberedValue()
                    if (changed || clickHandler == Composer.Empty) {
                        clickHandler = ChecklistItemClickHandler(4, onClick, item)
                        composer.updateRememberedValue(clickHandler)
                    }
                    Box(
                        modifier =
                            a_2
                                .b(
                                    Modifier.padding(4.dp).size(100.dp),
                                    8,
                                ).background(Color.Gray.copy(alpha = 0.1f))
                                .clickable(
                                    enabled = enabled,
                                    onClick = clickHandler as () -> Unit,
                                ),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // Accessibility services read "Add Image" aloud for the icon, which tells
                        // this tile apart from the video tile that has the same look.
                        androidx.compose.foundation.Image(
                            painter = painterResource(R.mipmap.add_white),
                            contentDescription = "Add Image",
                            modifier =
                                Modifier
                                    .align(
                                        Alignment.Center,
                                    ),
                        )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Reached for variant 2 and for any value other than 0 or 1.
                val permission = primary as String
                val state = secondary as MutableState<*>
                val composer = p2 as Composer
                val i = p3 as Int
                if (composer.shouldExecute((i and 17) != 16, i and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1915862060,
                            i,
                            -1,
                            "elmemex.coolplanet.ui.features.userdetails.components.UserPermissionsDialog.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UserPermissionsDialog.kt:160)",
                        )
                    }
                    a_2.p(24, Modifier, composer, 6)
                    // Label is the text after the ") " prefix, or the whole permission if there is none
                    val label = StringUtils.trim(StringUtils.substringAfter(permission, ") ", permission)).toString()
                    // The remembered toggle handler depends only on the permission string, so the
                    // state it captured when built stays with it until the permission text
                    // changes.
                    val changed = composer.changed(permission)
                    var onCheckedChange = composer.rememberedValue()
                    // Composer.Empty means first composition, when the handler has to be built
                    // before it can be reused.
                    if (changed || onCheckedChange == Composer.Empty) {
                        onCheckedChange = LambdaWrapper(5, permission, state)
                        composer.updateRememberedValue(onCheckedChange)
                    }
                    // The row shows the derived label rather than the raw permission, and every
                    // row built by this instance shares the enabled value from the constructor.
                    PermissionRow.render(
                        label,
                        enabled,
                        onCheckedChange as Function1<*, *>,
                        false,
                        true,
                        false,
                        composer,
                        24576,
                        40,
                    )
                    // Puts a 2 dp gap after each permission row so that consecutive items in the
                    // list do not touch.
                    Spacer(Modifier.height(2.dp))
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // When skipped, the previous row, its label and its remembered handler stay as
                    // they were.
                    composer.skipToGroupEnd()
                }
                // Returns Unit, as the other branches do.
                return Unit
            }
        }
    }
}
