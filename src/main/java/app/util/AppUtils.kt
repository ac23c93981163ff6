/*
 * Collects standalone helpers used across the app: stream copying and quiet closing, log wrappers
 * that truncate tags and check the shared logLevel, array and list utilities with binary search,
 * cursor column lookup, TextView metric helpers, and subtitle cue sizing. Most helpers are
 * stateless; the logging functions share only logLevel, which shouldLog checks before it falls
 * back to Log.isLoggable. The Compose functions at the end tie view models to navigation.
 * BackHandler registers a callback with the back dispatcher for as long as it is composed, and
 * GlobalErrorHandler turns error events and dialog routes into alert dialogs and navigation.
 * StartActionPlanScreen wires a StartActionPlanViewModel and the DashboardViewModel into the list
 * content, and reloads when its load keys change or after a successful submit.
 */
@file:JvmName("AppUtils")

package app.util

import android.database.Cursor
import android.icu.text.DecimalFormatSymbols
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.method.PasswordTransformationMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.activity.BackEventCompat
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
/* out: Room's invalidation tracker internals and savedstate-compose (createInvalidationFlow, LocalOwnersProvider below)
import androidx.room.g2_2
import androidx.savedstate.compose.LocalSavedStateRegistryOwner
*/

import app.checklist2.ChecklistAction
import app.state.ResultError
import app.state.ResultSuccess
import app.checklist2.ToggleState
import app.zenvitix.TordaRaListContent
import app.tasks.StartActionPlanViewModel
import elmemex.coolplanet.data.dto.UserDto
import app.ui.components.DialogType
import app.ui.components.showCommonAlertDialog
import app.viewmodel.ChecklistItemClickHandler
import app.viewmodel.AppErrorViewModel
import app.viewmodel.DashboardViewModel
import app.viewmodel.OtherError
import app.viewmodel.ServerError
import app.viewmodel.UnauthorizedError

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.Serializable
import java.util.Collections
import java.util.concurrent.Future

const val BACK_HANDLER_STABILITY = 0
const val ERROR_HANDLER_STABILITY = 0
const val OWNERS_PROVIDER_STABILITY = 0
const val PREDICTIVE_BACK_STABILITY = 0
const val ACTION_PLAN_STABILITY = 0

// Minimum level that is always logged, regardless of Log.isLoggable
@JvmField
var logLevel = 3

/* out: singletons of a library's internal classes (h0.*) that the real library does not expose
/**
 * Double-checked lazy init. The unlocked read skips locking once the instance exists, and the
 * second check under the lock stops two racing threads from each creating one.
 */
fun getStorageInstance(): h0.b_2 {
    if (h0.b_2.a != null) return h0.b_2.a
    synchronized(h0.b_2::class.java) {
        if (h0.b_2.a == null) {
            h0.b_2.a = h0.b_2()
        }
    }
    return h0.b_2.a
}

fun getFontCacheInstance(): h0.f_2 {
    if (h0.f_2.c != null) return h0.f_2.c
    synchronized(h0.f_2::class.java) {
        if (h0.f_2.c == null) {
            h0.f_2.c = h0.f_2()
        }
    }
    return h0.f_2.c
}

fun getMainHandlerInstance(): h0.e_2 {
    if (h0.h_2.a != null) return h0.h_2.a
    synchronized(h0.h_2::class.java) {
        if (h0.h_2.a == null) {
            h0.h_2.a = h0.e_2(Handler(Looper.getMainLooper()))
        }
    }
    return h0.h_2.a
}

fun getPreferenceInstance(): h0.g_2 {
    if (h0.g_2.c != null) return h0.g_2.c
    synchronized(h0.g_2::class.java) {
        if (h0.g_2.c == null) {
            h0.g_2.c = h0.g_2()
        }
    }
    return h0.g_2.c
}
*/

fun closeQuietly(closeable: Closeable?) {
    // A null closeable does nothing. Runtime exceptions from close() are rethrown; only checked
    // exceptions such as IOException are swallowed.
    if (closeable != null) {
        try {
            closeable.close()
        } catch (rethrown: RuntimeException) {
            throw rethrown
        } catch (ignored: Exception) {
        }
    }
}

@Throws(IOException::class)
fun copyStream(input: InputStream, output: OutputStream) {
    // Copies in 8 KiB chunks until read returns -1. Neither stream is closed or flushed here, so
    // the caller owns both.
    val buffer = ByteArray(8 * 1024)
    var bytesRead: Int
    // The also block stores the count before the comparison, so a read of 0 bytes keeps looping
    // and only -1 ends it.
    while (input.read(buffer).also { bytesRead = it } != -1) {
        output.write(buffer, 0, bytesRead)
    }
}

fun computeScale(
    srcWidth: Int,
    srcHeight: Int,
    viewWidth: Int,
    viewHeight: Int,
    scaleType: coil.size.Scale
): Double {
    // These are per-axis ratios of view size to source size. This is double division, so a zero
    // source dimension gives Infinity or NaN instead of throwing.
    val widthScale = viewWidth.toDouble() / srcWidth
    val heightScale = viewHeight.toDouble() / srcHeight

    // Ordinal 0 takes the larger ratio, so the scaled image covers the whole view and one axis
    // overflows. Ordinal 1 takes the smaller, so the image fits inside. Example: a 100x50 source
    // in a 200x200 view gives ratios 2.0 and 4.0, so 0 returns 4.0 and 1 returns 2.0.
    return when (scaleType.ordinal) {
        0 -> Math.max(widthScale, heightScale)
        1 -> Math.min(widthScale, heightScale)
        else -> {
            throw NoWhenBranchMatchedException()
            0.0
        }
    }
}

fun lastIndex(list: List<Any?>): Int {
    // Returns -1 for an empty list.
    return list.size - 1
}

fun listOf(vararg elements: Any?): List<Any?> {
    // A non-empty call returns a fixed-size list backed by the vararg array; an empty call returns
    // the shared empty list.
    return if (elements.size > 0) elements.asList() else emptyList()
}

/**
 * Each log wrapper truncates the tag first, so the level check and the Log call use the same tag.
 * The message is written only when shouldLog allows that level.
 */
fun logError(tag: String, message: String) {
    val tag = truncateTag(tag)
    if (shouldLog(Log.ERROR, tag)) {
        Log.e(tag, message)
    }
}

fun logError(tag: String, message: String, throwable: Throwable) {
    val tag = truncateTag(tag)
    if (shouldLog(Log.ERROR, tag)) {
        Log.e(tag, message, throwable)
    }
}

fun logWarning(tag: String, message: String) {
    val tag = truncateTag(tag)
    if (shouldLog(Log.WARN, tag)) {
        Log.w(tag, message)
    }
}

fun logWarning(tag: String, message: String, throwable: Throwable) {
    val tag = truncateTag(tag)
    if (shouldLog(Log.WARN, tag)) {
        Log.w(tag, message, throwable)
    }
}

fun logInfo(tag: String, message: String) {
    val tag = truncateTag(tag)
    if (shouldLog(Log.INFO, tag)) {
        Log.i(tag, message)
    }
}

fun logDebug(tag: String, message: String) {
    val tag = truncateTag(tag)
    if (shouldLog(Log.DEBUG, tag)) {
        Log.d(tag, message)
    }
}

/**
 * Returns the same decision logDebug would make, so a caller can test it before building a
 * message.
 */
fun isDebugLoggable(tag: String): Boolean {
    return shouldLog(Log.DEBUG, truncateTag(tag))
}

/**
 * A level at or above logLevel is always logged; below it, the platform's per-tag setting decides.
 * With the default logLevel of 3 (Log.DEBUG), debug, info, warn and error always pass, while
 * verbose depends on Log.isLoggable.
 */
fun shouldLog(level: Int, tag: String): Boolean {
    return logLevel <= level || Log.isLoggable(tag, level)
}

// Older platforms reject log tags longer than 23 characters
fun truncateTag(tag: String): String {
    // Example: a 30-character tag on API 25 keeps its first 23 characters; on later versions it is
    // returned unchanged.
    return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && 23 < tag.length) {
        tag.substring(0, 23)
    } else {
        tag
    }
}

@Throws(IOException::class)
fun copyBytes(input: InputStream, output: OutputStream, size: Int) {
    // Reads exactly size bytes, in chunks of at most 8192. A read that returns fewer bytes than
    // asked for, including end of stream, throws instead of retrying. Example: size 20000 is
    // copied as 8192, 8192 and 3616.
    var size = size
    val buffer = ByteArray(8192)
    while (size > 0) {
        val len: Int = Math.min(size, 8192)
        val read: Int = input.read(buffer, 0, len)
        if (read != len) {
            throw IOException("Failed to copy the given amount of bytes from the inputstream to the output stream.")
            break
        }
        size -= read
        output.write(buffer, 0, read)
    }
}

fun concatLongArrays(vararg arrays: LongArray): LongArray {
    // The total is summed as a Long so it can be checked against the int range before anything is
    // allocated.
    var length: Long = 0
    for (array in arrays) {
        length += array.size.toLong()
    }
    val total = length.toInt()
    // If narrowing to Int changed the sum, the round trip no longer matches and checkArgument
    // throws IllegalArgumentException.
    com.google.common.base.Preconditions.checkArgument(length == total.toLong(), "the total number of elements (%s) in the arrays must fit in an int", length)
    val result = LongArray(total)
    var offset = 0
    for (array in arrays) {
        // Arrays are laid down in argument order; offset is where the next array starts.
        System.arraycopy(array, 0, result, offset, array.size)
        offset += array.size
    }
    return result
}

fun toLongArray(value: Serializable?): LongArray? {
    // An IntArray is widened into a new LongArray. A LongArray is returned as the same instance,
    // not copied. Any other type, including null, gives null.
    if (value is IntArray) {
        val result = LongArray(value.size)
        for (i in value.indices) {
            result[i] = value[i].toLong()
        }
        return result
    }
    if (value is LongArray) {
        return value
    }
    return null
}

fun createArrayList(vararg elements: Any?): ArrayList<Any?> {
    // Always returns a new mutable list holding the arguments.
    return if (elements.size == 0) ArrayList<Any?>() else ArrayList<Any?>(
        elements.asList()
    )
}

/**
 * Tries three lookups and returns the first hit: the exact name, then the name in backticks, then
 * (on API 25 and lower) a scan for a qualified joined-table column. Returns -1 when none match.
 */
fun findColumnIndex(name: String, cursor: Cursor): Int {

    // First try the columnName directly
    val directIndex: Int = cursor.getColumnIndex(name)
    if (directIndex >= 0) {
        return directIndex
    }

    // Next try the columnName wrapped in backticks
    val quotedIndex: Int = cursor.getColumnIndex("`$name`")
    if (quotedIndex >= 0) {
        return quotedIndex
    }
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && name.length != 0) {
        // If the columnName is qualified AND Build.VERSION <= N_MR1,
        // loop through all the column names to see if this is a column in a joined table
        val projectionColumnNames: Array<String> = cursor.columnNames
        val targetName = ".$name"
        val targetName2 = "`.$name"
        for (i in projectionColumnNames.indices) {
            val full: String = projectionColumnNames[i]
            // Example: for name "id" a column needs at least 4 characters, such as "u.id", because
            // the qualifier and the dot take at least two.
            if (full.length < name.length + 2) {
                // Name is too short to have a long enough qualifier for a match
                continue
            }
            // "users.id" matches by its ".id" suffix. "`users`.id" matches because it starts with
            // a backtick and ends with "`.id". The returned i is the position in columnNames,
            // which is the cursor's column index.
            if (full.endsWith(targetName, false) ||  // match .columnName
                full[0] == '`' &&  // or start with `, such as `foo`.columnName
                full.endsWith(targetName2, false)
            ) { // and end with columnName
                return i
            }
        }
    }
    return -1
}

/**
 * Same lookup as findColumnIndex, but a miss throws IllegalArgumentException that names the column
 * and lists the cursor's columns.
 */
fun getColumnIndexOrThrow(name: String, cursor: Cursor): Int {
    val index: Int = findColumnIndex(name, cursor)
    if (index >= 0) {
        return index
    }
    var availableColumns: String
    // The column list is only for the message. If collecting it fails, the text "unknown" is used
    // and the missing-column error is still thrown.
    try {
        availableColumns = cursor.columnNames.joinToString()
    } catch (e: Exception) {
        Log.d("RoomCursorUtil", "Cannot collect column names for debug purposes", e)
        availableColumns = "unknown"
    }
    throw IllegalArgumentException("column '$name' does not exist. Available columns: $availableColumns")
    return 0
}

fun normalizeList(list: List<Any?>): List<Any?> {
    // Sizes 0 and 1 get immutable replacements; larger lists are returned as the same instance.
    return when (list.size) {
        0 -> emptyList()
        1 -> singletonList(list[0])
        else -> list
    }
}

/**
 * Checks the range 0 until toIndex against size. A negative toIndex throws
 * IllegalArgumentException, and a toIndex greater than size throws IndexOutOfBoundsException.
 * toIndex equal to size passes.
 */
fun checkRange(size: Int, toIndex: Int) {
    if (toIndex >= 0) {
        if (toIndex <= size) {
            return
        }
        throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
        return
    }
    throw IllegalArgumentException("fromIndex (0) is greater than toIndex ($toIndex).")
}

fun getUninterruptibly(future: Future<*>): Any? {
    // The future must already be done, otherwise checkState throws IllegalStateException. Because
    // of this, get() returns without waiting for a result.
    com.google.common.base.Preconditions.checkState(future.isDone, "Future was expected to be done: %s", future)
    var interrupted = false
    try {
        // If get() is interrupted, the interrupt is remembered and get() is retried. The finally
        // block restores the interrupt flag once, after the value or an ExecutionException leaves
        // the loop.
        while (true) {
            try {
                return future.get()
            } catch (e: InterruptedException) {
                interrupted = true
            }
        }
    } finally {
        if (interrupted) {
            Thread.currentThread().interrupt()
        }
    }
}

/**
 * comparison must return the sign of the element compared to the sought key, and indices 0 until
 * toIndex must be sorted in that order. A negative result means the element is smaller, so the
 * search moves right.
 */
fun binarySearchBy(toIndex: Int, comparison: (Any?) -> Int, list: List<Any?>): Int {
    checkRange(list.size, toIndex)
    var low = 0
    var high: Int = toIndex - 1
    while (low <= high) {
        // The unsigned shift halves the sum as an unsigned value, so mid stays correct even if low
        // + high overflows Int.
        val mid: Int = low + high ushr 1
        val cmp: Int = comparison(list[mid])

        if (cmp < 0) {
            low = mid + 1
        } else if (cmp > 0) {
            high = mid - 1
        } else {
            return mid // key found
        }
    }
    // A miss returns -(insertion point + 1). Example: searching 25 in [10, 20, 30], mid 1 (20 <
    // 25) sets low to 2 and mid 2 (30 > 25) sets high to 1. The loop ends and returns -3, meaning
    // insert at index 2.
    return -(low + 1) // key not found
}

/**
 * Searches the whole list. Every element must be Comparable to value, and the list must be sorted
 * ascending with nulls first, because compareValues orders null before any non-null value.
 */
fun binarySearch(list: List<Any?>, value: Comparable<*>?): Int {
    val size = list.size
    checkRange(list.size, size)
    var low = 0
    var high: Int = size - 1
    while (low <= high) {
        val mid: Int = low + high ushr 1
        val cmp: Int = compareValues(list[mid] as Comparable<*>?, value)
        if (cmp < 0) low = mid + 1
        else if (cmp > 0) high = mid - 1
        else return mid // key found
    }
    return -(low + 1) // key not found
}

fun singletonList(element: Any?): List<Any?> {
    // Returns an immutable one-element list; set or add throws UnsupportedOperationException.
    return Collections.singletonList(element)
}

fun createArrayListCopy(vararg elements: Any?): ArrayList<Any?> {
    return if (elements.size == 0) ArrayList<Any?>() else ArrayList<Any?>(
        elements.asList()
    )
}

/**
 * Looks up Throwable.addSuppressed by reflection and invokes it. If the lookup or the call fails,
 * the failure is ignored and nothing is attached.
 */
fun addSuppressedException(receiver: Throwable, exception: Throwable) {
    try {
        val parameterTypes = arrayOf<Class<*>>(Throwable::class.java)
        Throwable::class.java.getDeclaredMethod("addSuppressed", *parameterTypes).invoke(receiver, exception)
    } catch (ignored: Exception) {
    }
}

/* out: kotlin.collections.builders.ListBuilder is internal to the Kotlin standard library
fun createDefaultBuilder(): p9.c_2<Any?> {
    return p9.c_2<Any?>(10)
}

// Marks the builder read-only; an empty builder is replaced by the shared empty instance
fun finishBuilder(builder: p9.c_2<*>): p9.c_2<*> {
    builder.e()
    builder.c = true
    return if (builder.b > 0) builder else p9.c_2.d
}
*/

fun throwCountOverflow() {
    throw ArithmeticException("Count overflow has happened.")
}

fun throwIndexOverflow() {
    throw ArithmeticException("Index overflow has happened.")
}

/**
 * The message uses the class's canonical name, for example "a.b.Foo must be set".
 */
fun checkNotNullProvided(`object`: Any?, clazz: Class<*>) {
    if (`object` == null) {
        throw IllegalStateException("${clazz.getCanonicalName()} must be set")
    }
}

fun checkNotNullReturn(`object`: Any?) {
    if (`object` != null) {
        return
    }
    throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
}

/**
 * Only builds the message text, naming the serial name and the encoder's runtime class; nothing is
 * thrown here.
 */
fun cannotSerializeMessage(serialName: String, encoder: kotlinx.serialization.encoding.Encoder): String {
    return "Cannot serialize " + serialName + " with '" + encoder.javaClass.kotlin.simpleName +
        "'. This serializer can only be used with SavedStateEncoder. Use 'encodeToSavedState' instead."
}

fun cannotDeserializeMessage(serialName: String, decoder: kotlinx.serialization.encoding.Decoder): String {
    return "Cannot deserialize " + serialName + " with '" + decoder.javaClass.kotlin.simpleName +
        "'. This serializer can only be used with SavedStateDecoder. Use 'decodeFromSavedState' instead."
}

/**
 * Always throws IllegalArgumentException, with the key in the message.
 */
fun throwMissingSavedState(key: String) {
    throw IllegalArgumentException(
        "No valid saved state was found for the key '" + key +
            "'. It may be missing, null, or not of the expected type. This can occur if the value was saved with a different type or if the saved state was modified unexpectedly."
    )
}

/**
 * For a non-empty collection, elements are joined with ",\n" between a leading and a trailing
 * newline. Every line then gets a four-space indent (blank lines become just the indent), and "},"
 * is added. Example: [a, b] gives the lines "    ", "    a,", "    b", "    },". An empty
 * collection gives " }" with no comma.
 */
fun formatIndentedBlock(collection: Collection<*>): String {
    if (!collection.isEmpty()) {
        return collection.joinToString(",\n", "\n", "\n").prependIndent() + "},"
    }
    return " }"
}

// Compares a column default value, ignoring one pair of parentheses wrapping the whole value
fun defaultValueEquals(current: String, other: String?): Boolean {
    if (current == other) {
        return true
    }
    if (current.length == 0) {
        return false
    }
    var openParentheses = 0
    // The scan tracks nesting depth. The first character must be '(', and depth may return to zero
    // only at the last character, so the outer pair wraps the whole value.
    for (index in current.indices) {
        val c = current[index]
        if (index == 0 && c != '(') {
            return false
        }
        if (c == '(') {
            openParentheses++
        } else if (c == ')') {
            openParentheses--
            if (openParentheses == 0 && index != current.length - 1) {
                return false
            }
        }
    }
    // For a balanced value, the outer pair is stripped and the rest trimmed and compared;
    // unbalanced values give false. Example: "( 0 )" equals "0". "((0))" does not, because only
    // one pair is removed and "(0)" is compared.
    if (openParentheses == 0) {
        return current.substring(1, current.length - 1).trim() == other
    }
    return false
}

fun hashLong(value: Long): Int {
    // XORs the high 32 bits into the low 32 and keeps the low 32 bits, the same result as
    // java.lang.Long.hashCode. Example: 0x100000001 gives 0x100000000, whose low 32 bits are 0.
    return (value xor (value ushr 32)).toInt()
}

fun hasSupervisorRole(roles: String): Boolean {
    // Roles are split on commas, trimmed, and blanks are dropped. Each role is compared
    // case-insensitively with the whole role name. Example: "Cashier, floor supervisor" gives
    // true; "Supervisor Assistant" gives false.
    return roles.split(",")
        .map { it.trim() }
        .filter { !it.isBlank() }
        .any { it.equals("Floor Supervisor", true) || it.equals("Supervisor", true) }
}

fun isSupervisor(roles: String): Boolean {
    return hasSupervisorRole(roles)
}

fun canAccess(roles: String, area: ChecklistAction): Boolean {
    // Ordinals 0 to 3 all get the same answer: access only for supervisor roles. The area matters
    // only in that any other ordinal throws NoWhenBranchMatchedException.
    var allowed = hasSupervisorRole(roles)
    val ordinal = area.ordinal
    if (ordinal != 0 && ordinal != 1 && ordinal != 2 && ordinal != 3) {
        throw NoWhenBranchMatchedException()
        allowed = false
    }
    return allowed
}

fun degreesToRotation(degrees: Int): Int {
    // Only exact values 0, 90, 180 and 270 are accepted, mapped to 0 to 3; values such as -90 or
    // 360 throw IllegalArgumentException.
    return when (degrees) {
        0 -> 0
        90 -> 1
        180 -> 2
        270 -> 3
        else -> {
            throw IllegalArgumentException("Invalid rotation: $degrees")
            0
        }
    }
}

/**
 * On API 28 and later, the TextView's own metrics params are wrapped directly. Earlier versions
 * rebuild them from a copy of the paint, the view's break strategy and hyphenation frequency, and
 * a direction heuristic derived from the view.
 */
fun getTextMetricsParams(textView: TextView): androidx.core.text.PrecomputedTextCompat.Params {
    val sdkInt = Build.VERSION.SDK_INT
    if (sdkInt >= 28) {
        return androidx.core.text.PrecomputedTextCompat.Params(textView.textMetricsParams)
    }
    val paint = TextPaint(textView.paint)
    var heuristic: TextDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR
    val breakStrategy = textView.breakStrategy
    val hyphenationFrequency = textView.hyphenationFrequency
    // Password fields are forced left-to-right whatever the view's text direction is.
    if (textView.transformationMethod is PasswordTransformationMethod) {
        heuristic = TextDirectionHeuristics.LTR
    } else if (sdkInt >= 28 && (textView.inputType and 0xf) == 3) {
        // Phone input follows the direction of the locale's digits
        val directionality = Character.getDirectionality(
            DecimalFormatSymbols.getInstance(textView.textLocale).digitStrings[0].codePointAt(0)
        )
        heuristic = if (directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT &&
            directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
        ) {
            TextDirectionHeuristics.LTR
        } else {
            TextDirectionHeuristics.RTL
        }
    } else {
        // Other fields map textDirection to the matching heuristic. Any other value, such as
        // inherit, falls back to first-strong, with the default chosen by the view's layout
        // direction.
        val isRtl = textView.layoutDirection == View.LAYOUT_DIRECTION_RTL
        heuristic = when (textView.textDirection) {
            View.TEXT_DIRECTION_ANY_RTL -> TextDirectionHeuristics.ANYRTL_LTR
            View.TEXT_DIRECTION_LTR -> TextDirectionHeuristics.LTR
            View.TEXT_DIRECTION_RTL -> TextDirectionHeuristics.RTL
            View.TEXT_DIRECTION_LOCALE -> TextDirectionHeuristics.LOCALE
            View.TEXT_DIRECTION_FIRST_STRONG_LTR -> TextDirectionHeuristics.FIRSTSTRONG_LTR
            View.TEXT_DIRECTION_FIRST_STRONG_RTL -> TextDirectionHeuristics.FIRSTSTRONG_RTL
            else -> if (isRtl) TextDirectionHeuristics.FIRSTSTRONG_RTL else TextDirectionHeuristics.FIRSTSTRONG_LTR
        }
    }
    return androidx.core.text.PrecomputedTextCompat.Params.Builder(paint).setTextDirection(heuristic).setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency).build()
}

/**
 * A negative height throws IllegalArgumentException. On API 28 and later the platform setter is
 * used.
 */
fun setFirstBaselineToTopHeight(view: TextView, height: Int) {
    if (height >= 0) {
        if (Build.VERSION.SDK_INT >= 28) {
            view.firstBaselineToTopHeight = height
            return
        }
        // Before API 28 the distance is made with top padding. The font top (or ascent when font
        // padding is excluded) is negative, so padding = height + top. Example: top -20 and height
        // 30 give padding 10. If height does not exceed |top|, padding is left unchanged.
        val fontMetricsInt = view.paint.fontMetricsInt
        val top = if (view.includeFontPadding) fontMetricsInt.top else fontMetricsInt.ascent
        if (height > Math.abs(top)) {
            view.setPadding(view.paddingLeft, height + top, view.paddingRight, view.paddingBottom)
        }
        return
    }
    throw IllegalArgumentException()
}

fun setLastBaselineToBottomHeight(view: TextView, height: Int) {
    if (height >= 0) {
        // Mirrors the top case: bottom (or descent) is positive, so padding = height - bottom.
        // Example: bottom 8 and height 20 give bottom padding 12. Heights up to |bottom| leave
        // padding unchanged.
        val fontMetricsInt = view.paint.fontMetricsInt
        val bottom = if (view.includeFontPadding) fontMetricsInt.bottom else fontMetricsInt.descent
        if (height > Math.abs(bottom)) {
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, height - bottom)
        }
        return
    }
    throw IllegalArgumentException()
}

fun setLineHeight(view: TextView, lineHeight: Int) {
    if (lineHeight >= 0) {
        // getFontMetricsInt(null) returns the font's recommended line spacing, and the difference
        // is added as extra spacing with multiplier 1. Example: font height 19 and lineHeight 24
        // add 5 pixels. A negative lineHeight throws; an equal height changes nothing.
        val fontHeight = view.paint.getFontMetricsInt(null)
        if (lineHeight != fontHeight) {
            view.setLineSpacing((lineHeight - fontHeight).toFloat(), 1.0f)
        }
        return
    }
    throw IllegalArgumentException()
}

fun removeEmbeddedFontSizes(cue: androidx.media3.common.text.Cue.Builder) {
    // Sets the cue's text size and size type to the same sentinel that resolveTextSize passes
    // through unchanged, so no cue-level size remains.
    cue.setTextSize(-3.4028235E38f, Int.MIN_VALUE)
    val text = cue.text
    if (text is Spanned) {
        // Spans can only be removed from a Spannable, so an immutable Spanned text is replaced by
        // a SpannableString copy. The cue's text is then read again below.
        if (text !is Spannable) {
            cue.setText(SpannableString.valueOf(text))
            // the bitmap was cleared here too; the served Cue.Builder takes no null bitmap
        }
        val spannable = cue.text as Spannable
        // Only absolute and relative size spans are removed; other spans stay, and plain text that
        // is not Spanned is left untouched.
        for (span in spannable.getSpans(0, spannable.length, Any::class.java)) {
            if (span is AbsoluteSizeSpan || span is RelativeSizeSpan) {
                spannable.removeSpan(span)
            }
        }
    }
}

/**
 * The sentinel passes through unchanged. Type 0 scales by primaryHeight, type 1 by
 * secondaryHeight, type 2 is already absolute, and unknown types give the sentinel. Example: size
 * 0.05 with type 0 and primaryHeight 1080 gives 54.
 */
fun resolveTextSize(size: Float, sizeType: Int, secondaryHeight: Int, primaryHeight: Int): Float {
    if (size == -3.4028235E38f) {
        return -3.4028235E38f
    }
    return when (sizeType) {
        0 -> size * primaryHeight
        1 -> size * secondaryHeight
        2 -> size
        else -> -3.4028235E38f
    }
}

/* out: Room's invalidation tracker internals (InvalidationTracker's observer map, multi-instance client)
// Flow of table invalidations, merged with multi-instance invalidations when available
fun createInvalidationFlow(
    db: androidx.room.v0_2,
    inTransaction: Boolean,
    tableNames: Array<String>,
    block: (Any?) -> Any?,
): q5.i_2 {
    val invalidationTracker = db.invalidationTracker
    // Copied so later changes to the caller's array do not reach the tracker.
    val names = tableNames.copyOf()
    val tracker: g2_2 = invalidationTracker.c
    val resolved = tracker.g(names)
    val resolvedNames = resolved.a as Array<String>
    val tableIds = resolved.b as IntArray
    var multiInstanceFlow: androidx.room.t_2? = null
    var flow: pa.h_2 = mc.s_2(androidx.lifecycle.q0_2(tracker, tableIds, resolvedNames, null, 3))
    val client = invalidationTracker.j
    if (client != null) {
        multiInstanceFlow = androidx.room.t_2(0, resolvedNames, client.h)
    }
    // A second source exists only when the tracker has a multi-instance client; both are then
    // merged into one flow.
    if (multiInstanceFlow != null) {
        val flows = arrayOf<pa.h_2>(flow, multiInstanceFlow)
        flow = pa.e_2(ja.n_2(flows, 1), r9.h_2.a, -2, oa.a_2.SUSPEND)
    }
    return q5.i_2(pa.k.g(flow, -1), db, inTransaction, block)
}
*/

@Composable
fun BackHandler(enabled: Boolean, onBack: () -> Unit) {
    // rememberUpdatedState lets the callback, which is created once, call the latest onBack after
    // recompositions.
    val currentOnBack by rememberUpdatedState(onBack)
    val backCallback = remember {
        object : OnBackPressedCallback(enabled) {
            override fun handleOnBackPressed() {
                currentOnBack()
            }
        }
    }
    // The enabled flag is pushed to the callback after each successful composition, so toggling it
    // needs no new registration.
    SideEffect {
        backCallback.isEnabled = enabled
    }
    val dispatcherOwner = LocalOnBackPressedDispatcherOwner.current
    // With no dispatcher owner in the composition, this throws IllegalStateException.
    if (dispatcherOwner == null) {
        throw IllegalStateException("No OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner")
        return
    }
    val backDispatcher = dispatcherOwner.onBackPressedDispatcher
    val lifecycleOwner = LocalLifecycleOwner.current
    // Registering with the lifecycle owner ties the callback to that lifecycle, so it is active
    // only while the owner is started. When the owner or dispatcher changes, the old registration
    // is removed and a new one added.
    DisposableEffect(lifecycleOwner, backDispatcher) {
        backDispatcher.addCallback(lifecycleOwner, backCallback)
        onDispose {
            backCallback.remove()
        }
    }
}

@Composable
fun PredictiveBackHandler(enabled: Boolean, onBack: suspend (Flow<BackEventCompat>) -> Unit) {
    // Delegates to the activity-compose implementation, which passes onBack a flow of back
    // progress events.
    androidx.activity.compose.PredictiveBackHandler(enabled, onBack)
}

/* out: navigation-compose's BackStackEntryIdViewModel is internal (SaveableStateProvider; LocalOwnersProvider calls it)
@Composable
fun LocalOwnersProvider(
    backStackEntry: NavBackStackEntry,
    saveableStateHolder: SaveableStateHolder,
    content: @Composable () -> Unit,
) {
    // The back stack entry acts as all three owners, so view models, lifecycle and saved state
    // inside content are scoped to that entry.
    CompositionLocalProvider(
        LocalViewModelStoreOwner provides backStackEntry,
        androidx.lifecycle.compose.LocalLifecycleOwner provides backStackEntry,
        LocalSavedStateRegistryOwner provides backStackEntry,
    ) {
        SaveableStateProvider(saveableStateHolder, content)
    }
}

@Composable
fun SaveableStateProvider(saveableStateHolder: SaveableStateHolder, content: @Composable () -> Unit) {
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
    if (viewModelStoreOwner == null) {
        okhttp3.internal.http2.a_2.w("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        return
    }
    val entryViewModel = viewModel<k5.a_2>(
        viewModelStoreOwner = viewModelStoreOwner,
        factory = viewModelFactory {
            initializer { k5.a_2(createSavedStateHandle()) }
        },
    )
    entryViewModel.b = g0.f_2(saveableStateHolder)
    saveableStateHolder.SaveableStateProvider(entryViewModel.a, content)
}
*/

@Composable
fun GlobalErrorHandler(
    navController: NavHostController,
    errorViewModel: AppErrorViewModel,
    appViewModel: DashboardViewModel,
) {
    // dialogRoute drives navigation, and isLoggingOut decides whether unauthorized events get a
    // dialog.
    val dialogRoute by appViewModel.dialogFlow.collectAsState()
    val isLoggingOut by appViewModel.isLoggingOut.collectAsState()

    LaunchedEffect(errorViewModel) {
        // Runs while this handler is composed and restarts only if errorViewModel changes.
        errorViewModel.observeErrors()
    }

    LaunchedEffect(dialogRoute) {
        val route = dialogRoute as String?
        if (route != null) {
            // The graph is set once the start-up session check ends (AppNavigation): wait for its first destination.
            navController.currentBackStackEntryFlow.first()
            // launchSingleTop keeps a repeated route from stacking a second copy of the same
            // destination on top.
            navController.navigate(route) {
                launchSingleTop = true
            }
            appViewModel.clearError()
        }
    }

    var currentError by remember { mutableStateOf<ChecklistItemClickHandler?>(null) }
    LaunchedEffect(errorViewModel) {
        // Each event replaces the error currently held, and the dialog below is driven by this
        // local state.
        errorViewModel.eventFlow.collect { currentError = it }
    }

    val error = currentError
    if (error != null) {
        // While logging out, an unauthorized event is dropped without a dialog; clearing
        // currentError recomposes without it.
        if (isLoggingOut && error is UnauthorizedError) {
            Log.d("GlobalErrorHandler", "Event suppressed because logout is already in progress: $error")
            currentError = null
        } else {
            // Any event that is neither UnauthorizedError nor ServerError is cast to OtherError to
            // get its message.
            val message = when (error) {
                is UnauthorizedError -> "Your session has expired. Please log in again."
                is ServerError -> error.message
                else -> (error as OtherError).message
            }
            // Dismissing clears both the local error and the view model's error. An unauthorized
            // error also calls refreshData, unless logout is in progress when the dialog is
            // dismissed.
            showCommonAlertDialog(
                onDismiss = {
                    currentError = null
                    errorViewModel.clearError()
                    if (error is UnauthorizedError && !isLoggingOut) {
                        appViewModel.refreshData()
                    }
                },
                type = DialogType.ATTENTION,
                message = message,
            )
        }
    }
}

@Composable
fun StartActionPlanScreen(
    navController: NavHostController,
    storeId: Int,
    storeCode: String,
    storeName: String,
    viewModel: StartActionPlanViewModel = hiltViewModel(),
    appViewModel: DashboardViewModel,
    userId: Long,
    layer: String,
    layerState: ToggleState,
) {
    // Each collectAsState subscription recomposes the screen when its flow emits.
    val actionPlans = viewModel.actionPlans.collectAsState()
    val isLoading = viewModel.isLoading.collectAsState()
    val errorMessage = viewModel.errorMessageLive.collectAsState()
    val completionState = viewModel.completionFlow.collectAsState()
    val userDetail = appViewModel.detailFlow.collectAsState()
    // The user is null until detailFlow has emitted one. branchName is the name of the user's
    // branch whose branchId equals userId, or empty when there is no user or no match.
    val user = userDetail.value as UserDto?
    val branchName = user?.branches
        ?.firstOrNull { it.branchId == userId.toInt() }
        ?.branchName.orEmpty()
    val isOnline = layerState.state.collectAsState()
    val dialogRoute by appViewModel.dialogFlow.collectAsState()
    val selectedDate = viewModel.selectedDate.collectAsState()
    val latestTab = viewModel.latestTab.collectAsState()

    var showTokenExpiredDialog by remember { mutableStateOf(false) }

    val errorFlowState = appViewModel.errorFlow.collectAsStateWithLifecycle()
    val submitResult = viewModel.submitResult.collectAsState()
    val reportInProgress = viewModel.reportInProgress.collectAsStateWithLifecycle()
    // Collected only to keep the upload flow active while the lifecycle is at least STARTED; its
    // value is not read.
    viewModel.uploadFlow.collectAsStateWithLifecycle()

    var showImageDialog by remember { mutableStateOf(false) }
    var imageToDelete by remember { mutableStateOf<String?>(null) }
    var selectedPath by remember { mutableStateOf("") }
    var showDeleteDialog by remember { mutableStateOf(false) }
    var imageUri by remember { mutableStateOf<String?>(null) }
    val syncFlow = viewModel.syncFlow.collectAsState()

    // Loads once on first composition and again whenever store, user or layer changes.
    LaunchedEffect(storeId, userId, layer) {
        viewModel.loadStartActionPlan(storeId, userId, layer)
    }

    // The photo back from the drawing screen goes to its item
    app.zenvitix.DrawnPhotoEffect(viewModel::onImageCaptured)

    // Same dialog-route navigation as in GlobalErrorHandler, but without waiting for a back stack
    // entry.
    LaunchedEffect(dialogRoute) {
        val route = dialogRoute as String?
        if (route != null) {
            navController.navigate(route) {
                launchSingleTop = true
            }
            appViewModel.clearError()
        }
    }

    // Shown only when a login time (errorFlow) is stored and no user is: the stored user is read, as
    // userDetail is still null until it has loaded.
    LaunchedEffect(errorFlowState.value, userDetail.value) {
        // The repository is cast to UserPreferencesRepository and its stored user read once. The
        // effect reruns when either key changes.
        if (errorFlowState.value != null && (appViewModel.repository as app.data.repository.UserPreferencesRepository).userFlow.first() == null) {
            showTokenExpiredDialog = true
        }
    }

    // Arguments are positional, so their order must match TordaRaListContent's parameters. Dialog
    // and selection state is kept here in remembered vars and passed down with setter lambdas. The
    // submit callback finds the plan item by taskInstanceId and does nothing if none matches.
    TordaRaListContent(
        navController,
        storeName,
        actionPlans.value,
        isLoading.value,
        errorMessage.value,
        selectedDate.value,
        user,
        isOnline.value,
        "",
        null,
        { first, second -> viewModel.onAnswerSelected(first, second) },
        { id -> actionPlans.value.firstOrNull { it.taskInstanceId == id }?.let(viewModel::submitItem) },
        {},
        {},
        { first, second -> viewModel.onImageCaptured(first, second) },
        { showDeleteDialog = true },
        {},
        showImageDialog,
        { showImageDialog = it },
        imageToDelete,
        { imageToDelete = it },
        selectedPath,
        { selectedPath = it },
        { first, second -> viewModel.onRemarkChanged(first, second) },
        showDeleteDialog,
        { showDeleteDialog = it },
        imageUri,
        { imageUri = it },
        "Action Plan",
        layer,
        branchName,
        latestTab.value,
        { viewModel.onTabSelected(it) },
        { viewModel.submitActionPlan(storeId, userId, layer) },
        null,
        { viewModel.clearActionPlanData() },
    )

    val lifecycleOwner = LocalLifecycleOwner.current
    // Adding the observer to an already resumed lifecycle delivers ON_RESUME at once, so
    // onScreenResumed runs on first display and on each later resume. The observer is removed when
    // the effect is disposed or its keys change.
    DisposableEffect(lifecycleOwner, navController) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                viewModel.onScreenResumed()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Keyed on the result value, so a success triggers one reload; clearing the result restarts
    // the effect without reloading.
    LaunchedEffect(submitResult.value) {
        if (submitResult.value is ResultSuccess) {
            viewModel.loadStartActionPlan(storeId, userId, layer)
        }
    }

    // Success and error each show a dialog until it is dismissed. Dismissing clears the result,
    // which removes the dialog on the next composition.
    when (val result = submitResult.value) {
        is ResultSuccess -> {
            showCommonAlertDialog(
                onDismiss = { viewModel.clearSubmitResult() },
                type = DialogType.SUCCESS,
                message = "Task submitted successfully!",
            )
        }

        is ResultError -> {
            showCommonAlertDialog(
                onDismiss = { viewModel.clearSubmitResult() },
                type = DialogType.ERROR,
                message = result.message ?: "An unknown error occurred.",
            )
        }

        else -> {}
    }

    // Set by the token effect above and shown until dismissed.
    if (showTokenExpiredDialog) {
        showCommonAlertDialog(
            onDismiss = {
                showTokenExpiredDialog = false
                appViewModel.refreshData()
            },
            type = DialogType.ATTENTION,
            message = "Token expired. Please login again",
        )
    }
}
