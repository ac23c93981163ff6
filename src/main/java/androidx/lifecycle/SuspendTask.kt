/*
 * Runs one of several small coroutine bodies from a single SuspendLambda class, with the integer
 * kind choosing which body create copies and invokeSuspend executes. A caller builds a template
 * through one of the constructors. invoke then has create build a fresh instance for the given
 * argument and continuation, and starts it with a successful Unit result. payload and captured
 * hold the values each body works on, cast back to the expected types per kind. The bodies
 * register a lifecycle observer, run blocking work, update Compose or flow state, request a
 * permission, call a login callback, and load an EXIF-rotated bitmap from a Uri.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.lifecycle

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.exifinterface.media.ExifInterface
import app.checklist3.ChecklistViewModel
import app.login.LoginState
import app.viewmodel.DashboardViewModel
import app.viewmodel.ChecklistItemClickHandler
/* out until audit brings app.ui.tordara.TordaRaReviewViewModel in (kind 1)
import app.ui.tordara.TordaRaReviewViewModel
*/
import androidx.activity.result.ActivityResultLauncher
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.ThreadState
import kotlinx.coroutines.job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.jvm.internal.SuspendLambda
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.CancellationException

/**
 * Arity 2 matches Function2. The first argument becomes payload for kinds 0, 2, 3 and 4, and the
 * second is the continuation.
 */
internal class SuspendTask private constructor(
    val kind: Int,
    var payload: Any?,
    val captured: Any?,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion),
    Function2<Any?, Any?, Any?> {

    /**
     * Kind 2 runs this blocking function so that cancelling the scope's job can interrupt it.
     */
    constructor(block: Function0<Any?>, completion: Continuation<Any?>?) : this(2, null, block, completion)

    /**
     * Kind 4 treats this Function2 as a suspend block with a CoroutineScope receiver.
     */
    constructor(block: Function2<Any?, Any?, Any?>, completion: Continuation<Any?>?) : this(4, null, block, completion)

    /**
     * Used where payload is fixed at construction. For kinds 5 to 8, create copies both values
     * unchanged.
     */
    constructor(payload: Any?, captured: Any?, completion: Continuation<Any?>?, kind: Int) :
        this(kind, payload, captured, completion)

    /**
     * payload starts null. For kinds 0 and 3, create fills it from the lambda argument.
     */
    constructor(captured: Any?, completion: Continuation<Any?>?, kind: Int) : this(kind, null, captured, completion)

    /**
     * Builds a new instance per call so the template stays unchanged. Kinds 0, 2, 3 and 4 take
     * payload from value, while the other kinds keep the template's payload and ignore value.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (kind) {
            // For kind 0, value is the launched CoroutineScope, which invokeSuspend may cancel.
            0 -> SuspendTask(this.captured as LifecycleCoroutineScopeImpl, completion as Continuation<Any?>, 0).also { it.payload = value }
            /* out until audit brings TordaRaReviewViewModel in
            1 -> SuspendTask(this.payload as TordaRaReviewViewModel, this.captured as String, completion as Continuation<Any?>, 1)
            */
            2 -> SuspendTask(this.captured as Function0<Any?>, completion as Continuation<Any?>).also { it.payload = value }
            3 -> SuspendTask(this.captured as MutableState<*>, completion as Continuation<Any?>, 3).also { it.payload = value }
            4 -> SuspendTask(this.captured as Function2<Any?, Any?, Any?>, completion as Continuation<Any?>).also { it.payload = value }
            5 -> SuspendTask(this.payload as ActivityResultLauncher<*>, this.captured as MutableState<*>, completion as Continuation<Any?>, 5)
            6 -> SuspendTask(this.payload as Function0<Any?>, this.captured as State<*>, completion as Continuation<Any?>, 6)
            7 -> SuspendTask(this.payload as ChecklistViewModel, this.captured as String, completion as Continuation<Any?>, 7)
            8 -> SuspendTask(this.payload as Context, this.captured as Uri, completion as Continuation<Any?>, 8)
            else -> SuspendTask(this.payload as DashboardViewModel, this.captured as MutableState<*>, completion as Continuation<Any?>, 9)
        } as Continuation<Unit>
    }

    /**
     * p2 must be the continuation. The copy starts at once with Result.success(Unit), and its
     * return value is the body's outcome.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as SuspendTask).invokeSuspend(Result.success(Unit))
    }

    /**
     * No branch suspends, so each one returns its result directly after rethrowing a failed
     * result.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (this.kind) {
            0 -> {
                result.throwOnFailure()
                val scope = this.payload as CoroutineScope
                val lifecycleScope = this.captured as LifecycleCoroutineScopeImpl
                val lifecycle = lifecycleScope.lifecycle
                // Lifecycle.State orders DESTROYED below INITIALIZED. Only a destroyed lifecycle
                // cancels the scope; any other state registers it as an observer.
                if (lifecycle.currentState >= Lifecycle.State.INITIALIZED) {
                    lifecycle.addObserver(lifecycleScope)
                } else {
                    scope.coroutineContext.cancel(null)
                }
                return Unit
            }
            // This branch only rethrows a failed result and returns Unit.
            1 -> {
                result.throwOnFailure()
                /* out until audit brings TordaRaReviewViewModel in
                val viewModel = this.payload as TordaRaReviewViewModel
                val themeName = this.captured as String
                val stateFlow = viewModel._themeState as MutableStateFlow<Any?>
                stateFlow.value = themeName
                */
                return Unit
            }
            2 -> {
                result.throwOnFailure()
                val context = (this.payload as CoroutineScope).coroutineContext
                val content = this.captured as Function0<Any?>

                try {
                    // Binds interrupt handling to the job before content runs, so cancelling the
                    // job can interrupt this thread.
                    val threadState = ThreadState(context.job)
                    threadState.setup()
                    // clearInterrupt runs whether content returns or throws.
                    try {
                        return content.invoke()
                    } finally {
                        threadState.clearInterrupt()
                    }
                } catch (e: InterruptedException) {
                    // Turns an interrupt into a CancellationException with the
                    // InterruptedException kept as its cause.
                    throw CancellationException("Blocking call was interrupted due to parent cancellation").initCause(e)
                }
            }
            3 -> {
                // The event is the lambda argument stored by create. It is logged, then replaces
                // the state holder's value.
                val event = this.payload as ChecklistItemClickHandler
                result.throwOnFailure()
                Log.d("GlobalErrorHandler", "Received error event: $event")
                val stateHolder = this.captured as MutableState<ChecklistItemClickHandler>
                stateHolder.value = event
                return Unit
            }
            4 -> {
                result.throwOnFailure()
                // The cast requires the scope's interceptor to be a CoroutineDispatcher. The block
                // then runs on that same dispatcher.
                val dispatcher = (this.payload as CoroutineScope).coroutineContext.get(ContinuationInterceptor.Key) as CoroutineDispatcher
                val block = this.captured as suspend CoroutineScope.() -> Any?
                val deferred = CompletableDeferred<Any?>()
                // UNDISPATCHED runs the block in the calling thread until its first suspension.
                // runCatching records either its value or its exception in the deferred.
                GlobalScope.launch(dispatcher, CoroutineStart.UNDISPATCHED) {
                    deferred.completeWith(runCatching { block(this) })
                }
                // An interrupt while waiting is swallowed, and the wait restarts until the
                // deferred completes.
                while (!deferred.isCompleted) {
                    try {
                        return runBlocking(dispatcher) { deferred.await() }
                    } catch (e: InterruptedException) {
                        // Interrupted while waiting: keep waiting for the result
                    }
                }
                // Returns the stored value, or rethrows the block's exception.
                return deferred.getCompleted()
            }
            5 -> {
                result.throwOnFailure()
                // The camera permission is requested only while the flag is false. If the flag is
                // true, nothing is launched.
                if (!(this.captured as MutableState<Boolean>).value) {
                    val permissionLauncher = this.payload as ActivityResultLauncher<String>
                    permissionLauncher.launch("android.permission.CAMERA")
                }
                return Unit
            }
            6 -> {
                result.throwOnFailure()
                val loginState = this.captured as State<LoginState>
                // The callback runs only for LoginState.Success; any other state returns Unit
                // without calling it.
                if (loginState.value is LoginState.Success) {
                    val onLoginSuccess = this.payload as Function0<Any?>
                    onLoginSuccess.invoke()
                }
                return Unit
            }
            7 -> {
                result.throwOnFailure()
                val viewModel = this.payload as ChecklistViewModel
                val newText = this.captured as String
                // Publishes newText as the checklist's completed-count label.
                val stateFlow = viewModel.completedCountLabel
                stateFlow.value = newText
                return Unit
            }
            8 -> {
                val context = this.payload as Context
                val uri = this.captured as Uri
                result.throwOnFailure()
                // Holds the most recently opened stream, so the finally block closes it even when
                // an exception interrupts the steps below.
                var inputStream: InputStream? = null
                try {
                    inputStream = context.contentResolver.openInputStream(uri)
                    // BitmapFactory returns null for undecodable data. With a rotation, the width
                    // access below then throws, and the catch returns null.
                    val originalBitmap = BitmapFactory.decodeStream(inputStream)
                    inputStream?.close()

                    // Decoding consumed the first stream, so a second one is opened to read the
                    // EXIF header from the start.
                    val exifStream = context.contentResolver.openInputStream(uri)
                    inputStream = exifStream
                    // If openInputStream returned null, !! throws NullPointerException, and the
                    // catch below turns that into a null result.
                    val exifInterface = ExifInterface(exifStream!!)
                    // A missing orientation tag reads as ORIENTATION_NORMAL, which leaves the
                    // matrix as identity.
                    val orientation = exifInterface.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL,
                    )
                    exifStream.close()

                    val matrix = Matrix()
                    // Only the three rotation values change the matrix. Flipped or transposed
                    // orientations fall through and keep the bitmap as decoded. For example, a
                    // 4000x3000 image tagged ROTATE_90 becomes 3000x4000.
                    when (orientation) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
                        ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
                        ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
                    }

                    // No rotation is needed, so the decoded bitmap is returned without copying.
                    if (matrix.isIdentity) {
                        return originalBitmap
                    } else {
                        // Creates a rotated copy of the full image, with filtering enabled.
                        return Bitmap.createBitmap(
                            originalBitmap,
                            0,
                            0,
                            originalBitmap.width,
                            originalBitmap.height,
                            matrix,
                            true,
                        )
                    }
                } catch (e: Exception) {
                    // Any failure while opening, decoding or rotating is logged with the Uri, and
                    // null is returned instead of a bitmap.
                    Log.e("BitmapUtils", "Error loading or rotating bitmap from URI: $uri", e)
                    return null
                } finally {
                    try {
                        // Closing can throw IOException here; it is ignored so the result or the
                        // null from the catch still returns.
                        inputStream?.close()
                    } catch (e: IOException) {
                        // Ignored
                    }
                }
            }
            else -> {
                result.throwOnFailure()
                val scope = this.payload as DashboardViewModel
                // refreshData runs first, so the MutableState flag is set to false only after it
                // returns.
                scope.refreshData()
                (this.captured as MutableState<Boolean>).value = false
                return Unit
            }
        }
    }
}
