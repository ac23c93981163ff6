package app.ui.components

/* out with the cases that use them (see the cases below)
import androidx.compose.animation.core.p_2
*/
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
/* out with the cases that use them
import app.login.LoginScreen
import app.compose.ComposeLambdas
import app.compose.GuideImageDialog
import app.ui.components.dialog.ShowCommentInputDialog
import app.ui.screens2.CloseHandler
import app.util.NoOpCallback
*/
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import app.compose.composable
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.ThreadContextElement
/* out with case 18
import model.ListItem
*/
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.UserDto

/**
 * Two-argument function bodies for composable singletons and coroutine context helpers,
 * selected by [id].
 */
@OptIn(InternalComposeApi::class)
class ComposableLambda2(
    val id: Int,
) : (Any?, Any?) -> Any? {
    /**
     * Each id fixes which body runs and what a and b must be; arguments of the wrong type make the
     * cast throw ClassCastException. Any id not listed, including negatives, runs the login screen
     * body.
     */
    override fun invoke(
        a: Any?,
        b: Any?,
    ): Any? {
        when (id) {
            0 -> {
                val composer = a as Composer
                val changed = b as Int
                // When the low two bits equal 2 the caller reports nothing changed, so the body
                // may be skipped. Bit 0 is passed as the flags argument, which can still force
                // execution.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        // The key and source text only label the trace section. traceEventEnd
                        // below closes it under the same check.
                        traceEventStart(
                            145254821,
                            changed,
                            -1,
                            "elmemex.coolplanet.ui.components.ComposableSingletons\$FullScreenImageDialogKt.lambda\$145254821.<anonymous> (FullScreenImageDialog.kt:83)",
                        )
                    }
                    composer.composable {
                    // A 36.dp close icon. The text is the content description read by
                    // accessibility services, not visible text.
                    Icon(
                        Icons.Filled.Close,
                        "Close Image Preview",
                        Modifier.size(36.dp),
                        tint = Color.White,
                    )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // Skipping still has to move the composer past this group so its slot table
                    // stays aligned for the next composition.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val composer = a as Composer
                val changed = b as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1928629759,
                            changed,
                            -1,
                            "elmemex.coolplanet.ui.components.ComposableSingletons\$SearchFieldKt.lambda\$1928629759.<anonymous> (SearchField.kt:45)",
                        )
                    }
                    composer.composable {
                    Icon(
                        painterResource(R.drawable.ic_filter),
                        "Filter",
                        tint = Color.Black,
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
            2 -> {
                val composer = a as Composer
                val changed = b as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -8393443,
                            changed,
                            -1,
                            "elmemex.coolplanet.ui.components.ComposableSingletons\$SearchFieldKt.lambda\$-8393443.<anonymous> (SearchField.kt:58)",
                        )
                    }
                    composer.composable {
                    Text("Outlet Search...", color = Color.Gray)
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                val composer = a as Composer
                val changed = b as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -698224933,
                            changed,
                            -1,
                            "elmemex.coolplanet.ui.components.ComposableSingletons\$SearchFieldKt.lambda\$-698224933.<anonymous> (SearchField.kt:69)",
                        )
                    }
                    composer.composable {
                    Icon(
                        painterResource(R.drawable.ic_search),
                        "Search",
                        Modifier.padding(start = 0.dp, top = 0.dp, end = 8.dp, bottom = 0.dp),
                        tint = Color.Black,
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
            4 -> {
                val composer = a as Composer
                val changed = b as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1639417218,
                            changed,
                            -1,
                            "elmemex.coolplanet.ui.components.ComposableSingletons\$UserFilterDialogKt.lambda\$1639417218.<anonymous> (UserFilterDialog.kt:131)",
                        )
                    }
                    composer.composable {
                    Image(
                        painterResource(R.drawable.ic_close_dialog),
                        "Close",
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
            5 -> {
                // Plain equality via equals, returned as a Boolean rather than Unit.
                return a == b
            }
            6 -> {
                val composer = a as Composer
                val changed = b as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            961423037,
                            changed,
                            -1,
                            "elmemex.coolplanet.ui.components.dialog.ComposableSingletons\$CommentInputDialogKt.lambda\$961423037.<anonymous> (CommentInputDialog.kt:72)",
                        )
                    }
                    composer.composable {
                    // Uses the same dimension resource as the guide image dialog's close button,
                    // so both sizes stay in step.
                    Image(
                        painterResource(R.drawable.ic_close_dialog),
                        "Close Dialog",
                        Modifier.size(dimensionResource(R.dimen.dialog_close_button_size)),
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
            7 -> {
                val composer = a as Composer
                val changed = b as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1461869936,
                            changed,
                            -1,
                            "elmemex.coolplanet.ui.components.dialog.ComposableSingletons\$CommentInputDialogKt.lambda\$1461869936.<anonymous> (CommentInputDialog.kt:111)",
                        )
                    }
                    composer.composable {
                    Text("Your Comment")
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            /* out until it links: app.ui.screens2.CloseHandler (users) is missing; ShowCommentInputDialog is app.compose.ShowCommentInputDialog
            8 -> {
                val composer = a as Composer
                val changed = b as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            201716326,
                            changed,
                            -1,
                            "elmemex.coolplanet.ui.components.dialog.ComposableSingletons\$CommentInputDialogKt.lambda\$201716326.<anonymous> (CommentInputDialog.kt:154)",
                        )
                    }
                    // rememberedValue yields Composer.Empty only on the first composition. Storing
                    // the new state keeps one MutableState, starting as true, across
                    // recompositions.
                    var showDialog = composer.rememberedValue()
                    if (showDialog === Composer.Companion.Empty) {
                        showDialog = mutableStateOf(true)
                        composer.updateRememberedValue(showDialog)
                    }
                    showDialog = showDialog as MutableState<Boolean>
                    // Reading value during composition subscribes this scope, so a write to the
                    // state recomposes this body with the new value.
                    val showDialogValue = showDialog.value
                    var onClose = composer.rememberedValue()
                    if (onClose === Composer.Companion.Empty) {
                        // The handler is remembered alongside the state it receives, so it keeps
                        // referring to that same MutableState.
                        onClose = CloseHandler(showDialog, 2)
                        composer.updateRememberedValue(onClose)
                    }
                    onClose = onClose as () -> Unit
                    // Remembered slots are matched by call order. These three reads must run in
                    // this order every time, and none may be skipped conditionally.
                    var onConfirm = composer.rememberedValue()
                    if (onConfirm === Composer.Companion.Empty) {
                        onConfirm = NoOpCallback(15)
                        composer.updateRememberedValue(onConfirm)
                    }
                    ShowCommentInputDialog(
                        showDialogValue,
                        onClose,
                        onConfirm as (String) -> Unit,
                        "This is a test comment.",
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            */
            9 -> {
                val composer = a as Composer
                val changed = b as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -105191501,
                            changed,
                            -1,
                            "elmemex.coolplanet.ui.components.dialog.ComposableSingletons\$CustomCameraDialogKt.lambda\$-105191501.<anonymous> (CustomCameraDialog.kt:104)",
                        )
                    }
                    composer.composable {
                    Icon(
                        Icons.Filled.Close,
                        "Close",
                        tint = Color.White,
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
            /* out until it links: ComposeLambdas.cardContent is undefined (its lambdas are contextmenu.b_2, a missing kind-switch)
            10 -> {
                val composer = a as Composer
                val changed = b as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1876095893,
                            changed,
                            -1,
                            "elmemex.coolplanet.ui.components.dialog.ComposableSingletons\$CustomCameraDialogKt.lambda\$-1876095893.<anonymous> (CustomCameraDialog.kt:140)",
                        )
                    }
                    // Circular white card with a fixed 10.dp elevation. Its content comes from
                    // ComposeLambdas.cardContent.
                    Card(shape = CircleShape, colors = CardDefaults.cardColors(containerColor = Color.White), elevation = CardDefaults.cardElevation(defaultElevation = 10.dp), content = ComposeLambdas.cardContent)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            */
            11 -> {
                val composer = a as Composer
                val changed = b as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1121410102,
                            changed,
                            -1,
                            "elmemex.coolplanet.ui.components.dialog.ComposableSingletons\$CustomVideoCameraDialogKt.lambda\$-1121410102.<anonymous> (CustomVideoCameraDialog.kt:168)",
                        )
                    }
                    composer.composable {
                    Icon(
                        Icons.Filled.Close,
                        "Close",
                        tint = Color.White,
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
            12 -> {
                val composer = a as Composer
                val changed = b as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            406682289,
                            changed,
                            -1,
                            "elmemex.coolplanet.ui.components.dialog.ComposableSingletons\$FullScreenVideoPlayerDialogKt.lambda\$406682289.<anonymous> (FullScreenVideoPlayerDialog.kt:88)",
                        )
                    }
                    composer.composable {
                    Icon(
                        Icons.Filled.Close,
                        "Close Video",
                        Modifier.size(32.dp),
                        tint = Color.White,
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
            13 -> {
                val composer = a as Composer
                val changed = b as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1410454003,
                            changed,
                            -1,
                            "elmemex.coolplanet.ui.components.dialog.ComposableSingletons\$GuideImageDialogKt.lambda\$1410454003.<anonymous> (GuideImageDialog.kt:95)",
                        )
                    }
                    composer.composable {
                    Image(
                        painterResource(R.drawable.ic_close_dialog),
                        "Close Dialog",
                        Modifier.size(dimensionResource(R.dimen.dialog_close_button_size)),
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
            /* out until it links: app.ui.screens2.CloseHandler (users) is missing
            14 -> {
                val composer = a as Composer
                val changed = b as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1518186778,
                            changed,
                            -1,
                            "elmemex.coolplanet.ui.components.dialog.ComposableSingletons\$GuideImageDialogKt.lambda\$-1518186778.<anonymous> (GuideImageDialog.kt:196)",
                        )
                    }
                    // Same remember pattern as the comment dialog body: the state starts as true
                    // and is kept across recompositions.
                    var show = composer.rememberedValue()
                    if (show === Composer.Companion.Empty) {
                        show = mutableStateOf(true)
                        composer.updateRememberedValue(show)
                    }
                    show = show as MutableState<Boolean>
                    val showValue = show.value
                    var onConfirm = composer.rememberedValue()
                    if (onConfirm === Composer.Companion.Empty) {
                        onConfirm = CloseHandler(show, 3)
                        composer.updateRememberedValue(onConfirm)
                    }
                    onConfirm = onConfirm as () -> Unit
                    var onClose = composer.rememberedValue()
                    if (onClose === Composer.Companion.Empty) {
                        onClose = NoOpCallback(16)
                        composer.updateRememberedValue(onClose)
                    }
                    GuideImageDialog(showValue, onConfirm, onClose as (Int) -> Unit, 4, listOf("https://uploads.example/guide-images/task-31/1768448191475-Screenshot_2025-07-28_121039.png", "https://uploads.example/guide-images/task-31/1768448191475-Screenshot_2025-07-28_121039.png"))
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            */
            15 -> {
                val result = a as Int
                val element = b as CoroutineContext.Element
                // Each element adds one, whatever kind it is. Folding from 0 over a context of
                // three elements returns 3.
                return result + 1
            }
            16 -> {
                val index = a as Int
                val str = b as String
                // The index goes after the text, so "row" at 2 gives "row2".
                return str + index
            }
            17 -> {
                // Both arguments must be strings, otherwise the cast throws. No value is produced
                // beyond Unit.
                a as String
                b as String
                return Unit
            }
            /* out until it links: model.ListItem is missing
            18 -> {
                a as Int
                // The position is ignored and the item's id alone is the result, so two items with
                // the same id give the same value.
                return (b as ListItem).id
            }
            */
            19 -> {
                val i = a as Int
                val item = b as String
                // Same shape as the index-suffixed string above: "a" at 0 gives "a0".
                return item + i
            }
            20 -> {
                val composer = a as Composer
                val changed = b as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -878770866,
                            changed,
                            -1,
                            "elmemex.coolplanet.ui.features.garnonor.components.ComposableSingletons\$UserTaskCardKt.lambda\$-878770866.<anonymous> (UserTaskCard.kt:137)",
                        )
                    }
                    composer.composable {
                    Text("Enter User Name", fontSize = 14.sp)
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            21 -> {
                a as Int
                // A null nic becomes an empty string, so the result is never null.
                return ((b as Pair<*, *>).first as UserDto).nic ?: ""
            }
            22 -> {
                a as Int
                // Same result as the case above: the position is ignored and a null nic becomes an
                // empty string.
                return ((b as Pair<*, *>).first as UserDto).nic ?: ""
            }
            23 -> {
                val acc = a as String
                val element = b as CoroutineContext.Element
                // The first element is written without a separator. Folding A then B gives "A, B".
                return if (acc.isEmpty()) element.toString() else "$acc, $element"
            }
            /* out until it links: r9.b_2 is kotlin.coroutines.CombinedContext, internal to the standard library
            24 -> {
                // Adds the element to the accumulated context, keeping the continuation interceptor outermost.
                val acc = a as CoroutineContext
                val element = b as CoroutineContext.Element
                // Dropping the element's key first means a later element replaces an earlier one
                // with the same key instead of sitting beside it.
                val removed = acc.minusKey(element.key)
                if (removed === EmptyCoroutineContext) {
                    // Nothing else was in the context, so the element alone is the result.
                    return element
                }
                val interceptor = removed[ContinuationInterceptor]
                if (interceptor == null) {
                    return r9.b_2(element, removed)
                } else {
                    val left = removed.minusKey(ContinuationInterceptor)
                    // When the interceptor was the only other entry, just the interceptor and the
                    // new element remain to combine.
                    if (left === EmptyCoroutineContext) {
                        return r9.b_2(interceptor, element)
                    }
                    // The element is joined to the rest first and the interceptor is added last,
                    // which is what leaves it outermost.
                    return r9.b_2(interceptor, r9.b_2(element, left))
                }
            }
            */
            25 -> {
                // Counts thread context elements; a count of 0 is replaced by the element itself.
                val element = b as CoroutineContext.Element
                if (element is ThreadContextElement<*>) {
                    // The zero case stores an element, which is not an Int, so counting resumes at
                    // 1 and the next thread context element yields 2. Starting from 0 the sequence
                    // is: the first element itself, then 2, then 3.
                    val count = a as? Int ?: 1
                    return if (count == 0) element else count + 1
                }
                // Other elements leave the accumulator exactly as it was, whether it currently
                // holds a count or an element.
                return a
            }
            26 -> {
                // Keeps the first thread context element found.
                var resultState = a as ThreadContextElement<*>?
                if (resultState == null) {
                    // Once a thread context element has been captured, later elements are ignored,
                    // so the first in fold order wins. A non-matching element keeps the result
                    // null.
                    resultState = if (b is ThreadContextElement<*>) b else null
                }
                return resultState
            }
            /* out until it links: ra.z is kotlinx.coroutines.internal.ThreadState, internal to kotlinx.coroutines
            27 -> {
                // Updates each thread context element and records the state it returns.
                val state = a as ra.z
                val element = b as CoroutineContext.Element
                if (element is ThreadContextElement<*>) {
                    val oldState = element.updateThreadContext(state.a)
                    // updateThreadContext installs this element for the current thread and returns
                    // the value it replaced; keeping that value is what later lets
                    // restoreThreadContext put it back.
                    val values = state.b
                    val index = state.d
                    // The replaced value and the element are written at the same index of two
                    // parallel stores, so position k in one always matches position k in the
                    // other.
                    values[index] = oldState
                    val elements = state.c
                    // The index advances only for thread context elements, so after the fold it
                    // equals how many there were; two such elements leave it at 2.
                    state.d = index + 1
                    elements[index] = element
                }
                return state
            }
            */
            28 -> {
                val composer = a as Composer
                val changed = b as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1762772705,
                            changed,
                            -1,
                            "elmemex.coolplanet.ui.composables.ComposableSingletons\$QrCodeAnalyzerKt.lambda\$-1762772705.<anonymous> (QrCodeAnalyzer.kt:238)",
                        )
                    }
                    composer.composable {
                    Image(
                        painterResource(R.drawable.ic_close_dialog),
                        "Close Dialog",
                        Modifier.size(36.dp),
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
            /* out until it links: app.login.LoginScreen (auth) is out of the build and androidx.compose.animation.core.p_2 is a missing kind-switch
            else -> {
                val composer = a as Composer
                val changed = b as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -190785531,
                            changed,
                            -1,
                            "elmemex.coolplanet.ui.features.auth.ComposableSingletons\$LoginScreenKt.lambda\$-190785531.<anonymous> (LoginScreen.kt:237)",
                        )
                    }
                    // Each callback gets its own remembered slot even though all three are built
                    // the same way. The slot order must stay fixed across compositions.
                    var onClearStoredOrganizationName = composer.rememberedValue()
                    if (onClearStoredOrganizationName === Composer.Companion.Empty) {
                        onClearStoredOrganizationName = p_2(25)
                        composer.updateRememberedValue(onClearStoredOrganizationName)
                    }
                    onClearStoredOrganizationName = onClearStoredOrganizationName as () -> Unit
                    var onSetEditingFalse = composer.rememberedValue()
                    if (onSetEditingFalse === Composer.Companion.Empty) {
                        onSetEditingFalse = p_2(25)
                        composer.updateRememberedValue(onSetEditingFalse)
                    }
                    onSetEditingFalse = onSetEditingFalse as () -> Unit
                    var onSignOut = composer.rememberedValue()
                    if (onSignOut === Composer.Companion.Empty) {
                        onSignOut = p_2(25)
                        composer.updateRememberedValue(onSignOut)
                    }
                    onSignOut = onSignOut as () -> Unit
                    LoginScreen(
                        onClearStoredOrganizationName = onClearStoredOrganizationName,
                        onSetEditingFalse = onSetEditingFalse,
                        onSignOut = onSignOut,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            */
        }
        // The ids left out above (and any id not listed) produce Unit until their cases come in.
        return Unit
    }
}
