/*
 * Bundles five unrelated suspend routines behind one `suspend (CoroutineScope) -> Any?` type,
 * chosen by an index fixed at construction. The primary constructor keeps seven untyped slots, and
 * each secondary constructor fills those slots in its own order and picks case 0, 1 or 2. Cases 3
 * and 4 can only be reached through the primary constructor. When invoked, the routine selected by
 * the index casts its slots back to the types it expects, so a slot layout that does not match the
 * index fails only when the function runs.
 */
package androidx.lifecycle

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.util.Log
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize
import coil.memory.MemoryCache.Key
import drawing.setLoading
import imagechain.InterceptorChain
import imagefetch.FetchResult
import imageintercept.EngineInterceptor
import imageloader.ComponentRegistry
import imageloader.EventListener
import imagerequest.ImageRequest
import imagerequest.Options
import imagerequest.SuccessResult
import imageutil.toImmutableMap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import elmemex.coolplanet.data.dto.ChecklistItemDetailData

/**
 * The slots are plain `var`s with no type checks. Each case reads a different subset of them, and
 * the casts are unchecked, so slot order matters as much as argument values.
 */
@Suppress("UNCHECKED_CAST")
class s0_2(
    private var firstArg: Any?,
    private var secondArg: Any?,
    private var thirdArg: Any?,
    private var fourthArg: Any?,
    private var fifthArg: Any?,
    private var sixthArg: Any?,
    private var seventhArg: Any?,
    private val caseIndex: Int
) : suspend (CoroutineScope) -> Any? {

    /**
     * Puts the fetch result, components and options in `Ref.ObjectRef` holders whose `element` is
     * read only at invoke time. Case 2 therefore decodes whatever those holders contain at that
     * moment.
     */
    constructor(
        engine: EngineInterceptor,
        fetchResult: Ref.ObjectRef<FetchResult>,
        components: Ref.ObjectRef<ComponentRegistry>,
        request: ImageRequest,
        data: Any?,
        options: Ref.ObjectRef<Options>,
        eventListener: EventListener
    ) : this(fetchResult, components, engine, request, data, options, eventListener, 2)

    /**
     * Leaves the first two slots null and selects case 1, which reads slots three to seven.
     */
    constructor(
        lastAction: Pair<String, String>?,
        items: List<ChecklistItemDetailData>,
        lazyState: LazyListState,
        onScrolled: (() -> Unit)?,
        scrollTimestamp: MutableState<Long>
    ) : this(null, null, lastAction, items, lazyState, onScrolled, scrollTimestamp, 1)

    /**
     * Places the scope in slot four and the lifecycle in slot five, ahead of the state and block,
     * to match what case 0 reads.
     */
    constructor(
        lifecycle: Lifecycle,
        state: Lifecycle.State,
        scope: CoroutineScope,
        block: suspend CoroutineScope.() -> Unit
    ) : this(null, null, null, scope, lifecycle, state, block, 0)

    /**
     * The `scope` parameter is ignored by every case, and any index outside 0–3 falls through to
     * case four.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return when (caseIndex) {
            0 -> runCaseZero()
            1 -> runCaseOne()
            2 -> runCaseTwo()
            3 -> runCaseThree()
            else -> runCaseFour()
        }
    }

    // Runs the block each time the lifecycle reaches the given state, until it is destroyed
    private suspend fun runCaseZero(): Any? {
        val owner = fifthArg as Lifecycle
        // An already destroyed lifecycle returns at once without adding an observer or starting
        // the block.
        if (owner.currentState == Lifecycle.State.DESTROYED) {
            return Unit
        }
        // Held in a `Ref` so that the `finally` block can cancel whatever job the observer stored
        // there.
        val launchedJob = Ref.ObjectRef<Job?>()
        var observer: LifecycleObserver? = null
        try {
            val state = sixthArg as Lifecycle.State
            val scope = fourthArg as CoroutineScope
            val block = seventhArg as suspend CoroutineScope.() -> Unit
            // This suspension ends only when `cont` is resumed by code it was handed to, or when
            // the caller is cancelled.
            suspendCancellableCoroutine<Unit> { cont ->
                val startWorkEvent = when (state) {
                    Lifecycle.State.CREATED -> Lifecycle.Event.ON_CREATE
                    Lifecycle.State.STARTED -> Lifecycle.Event.ON_START
                    Lifecycle.State.RESUMED -> Lifecycle.Event.ON_RESUME
                    else -> null
                }
                val cancelWorkEvent = m_2.a(state)
                // A fresh mutex for each call, shared only with the observer built on the next
                // line.
                val mutex = Mutex()
                val lifecycleObserver = r0_2(startWorkEvent, launchedJob, scope, cancelWorkEvent, cont, mutex, block)
                observer = lifecycleObserver
                owner.addObserver(lifecycleObserver)
            }
        } finally {
            // Runs on normal resumption and on cancellation alike, so the job and the observer
            // never outlive this call.
            launchedJob.element?.cancel()
            observer?.let { owner.removeObserver(it) }
        }
        return Unit
    }

    private suspend fun runCaseOne(): Any? {
        // A null pair returns without touching the timestamp or the callback.
        val item = thirdArg as Pair<*, *>?
        if (item == null) {
            return Unit
        }
        val list = fourthArg as List<*>
        val lazyState = fifthArg as LazyListState
        val onScrolled = sixthArg as (() -> Unit)?
        val state = seventhArg as MutableState<Long>
        val targetId = item.first as String
        val actionName = item.second as String
        // An empty list also returns early and, unlike the not-found case below, leaves the
        // timestamp and callback untouched.
        if ((list as Collection<*>).isEmpty()) {
            return Unit
        }
        // Linear search that keeps the first match. For ids [a, b, b] and target b, the index is
        // 1.
        var index = -1
        for ((i, element) in list.withIndex()) {
            if ((element as ChecklistItemDetailData).taskInstanceId == targetId) {
                index = i
                break
            }
        }
        // A missing item still updates the timestamp and fires `onScrolled`, so the caller sees
        // the action as handled.
        if (index == -1) {
            Log.w(
                "AutoScroll",
                "TordaRaListContent - Last action item $targetId not found in filtered list"
            )
            state.value = System.currentTimeMillis()
            onScrolled?.invoke()
            return Unit
        }
        Log.d(
            "AutoScroll",
            "TordaRaListContent - Scrolling to last action item at index $index (action: $actionName, itemId: $targetId)"
        )
        // Suspends until the animation ends. If cancelled midway, the timestamp and the callback
        // below are skipped.
        lazyState.animateScrollToItem(index, 0)
        state.value = System.currentTimeMillis()
        onScrolled?.invoke()
        return Unit
    }

    private suspend fun runCaseTwo(): Any? {
        // In this case the engine sits in slot three, while slots one and two hold the fetch and
        // component holders.
        val engine = thirdArg as EngineInterceptor
        val loaded = engine.decode(
            (firstArg as Ref.ObjectRef<*>).element as FetchResult,
            (secondArg as Ref.ObjectRef<*>).element as ComponentRegistry,
            fourthArg as ImageRequest,
            fifthArg,
            (sixthArg as Ref.ObjectRef<*>).element as Options,
            seventhArg as EventListener
        )
        return loaded
    }

    private suspend fun runCaseThree(): Any? {
        val engine = firstArg as EngineInterceptor
        val request = secondArg as ImageRequest
        val drawResult = engine.execute(request, thirdArg, fourthArg as Options, fifthArg as EventListener)

        // Registers for memory callbacks while the image loader is still alive
        val systemCallbacks = engine.systemCallbacks
        // Locking on the callbacks object and checking `application` first means component
        // callbacks are registered at most once. When `get()` returns null, the callbacks are shut
        // down instead.
        synchronized(systemCallbacks) {
            val imageLoader = systemCallbacks.imageLoader.get()
            if (imageLoader != null) {
                if (systemCallbacks.application == null) {
                    val application = imageLoader.context
                    systemCallbacks.application = application
                    application.registerComponentCallbacks(systemCallbacks)
                }
            } else {
                systemCallbacks.shutdown()
            }
        }

        val memoryCacheService = engine.memoryCacheService
        val key = sixthArg as Key?
        var flag = false
        // A memory-cache write needs four things: write policy enabled, a cache present, a
        // non-null key and a `BitmapDrawable` with a bitmap. If any is missing, `flag` stays false
        // and the result carries a null key.
        if (request.memoryCachePolicy.writeEnabled) {
            val memoryCache = memoryCacheService.imageLoader.memoryCacheLazy.value
            if (memoryCache != null && key != null) {
                val bitmapDrawable = drawResult.drawable as? BitmapDrawable
                val bitmap = bitmapDrawable?.bitmap
                if (bitmap != null) {
                    val extras = LinkedHashMap<String, Any>()
                    extras["coil#is_sampled"] = drawResult.isSampled
                    val diskCacheKey = drawResult.diskCacheKey
                    if (diskCacheKey != null) {
                        extras["coil#disk_cache_key"] = diskCacheKey
                    }
                    // Builds a new `Key` from the same key string and the extras passed through
                    // `toImmutableMap`.
                    memoryCache.strongMemoryCache.set(
                        Key(key.key, key.extras.toImmutableMap()),
                        bitmap,
                        extras.toImmutableMap()
                    )
                    flag = true
                }
            }
        }
        // A null chain gives false for the placeholder flag.
        val chain = seventhArg as InterceptorChain?
        return SuccessResult(
            drawResult.drawable,
            request,
            drawResult.dataSource,
            if (flag) key else null,
            drawResult.diskCacheKey,
            drawResult.isSampled,
            chain != null && chain.isPlaceholderCached
        )
    }

    private suspend fun runCaseFour(): Any? {
        val bitmapState = fifthArg as MutableState<Bitmap?>
        val errorState = fourthArg as MutableState<String?>
        val loadingState = thirdArg as MutableState<Boolean>
        // Loading is switched on and the old error cleared before work starts. The `finally` block
        // turns loading off on every exit, including cancellation.
        setLoading(loadingState, true)
        errorState.value = null
        try {
            val context = firstArg as Context
            val uri = secondArg as Uri
            // Runs on the IO dispatcher, and its possibly null result replaces the bitmap state.
            val bitmap = withContext(
                Dispatchers.IO,
                r_2(context, uri, null, 8) as suspend CoroutineScope.() -> Bitmap?
            )
            bitmapState.value = bitmap
            val state = sixthArg as MutableState<Bitmap?>
            // Slot six gets a mutable ARGB_8888 copy, so changes to it leave `bitmapState`'s
            // bitmap unchanged. A null bitmap stays null.
            state.value = bitmap?.copy(Bitmap.Config.ARGB_8888, true)
            val value = bitmapState.value
            // The size is updated only for a non-null bitmap. A 1080×1920 bitmap gives
            // `IntSize(1080, 1920)`, while null keeps the previous size.
            if (value != null) {
                (seventhArg as MutableState<IntSize>).value = IntSize(value.width, value.height)
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancellation is not reported as a load error.
            throw e
        } catch (e: Exception) {
            Log.e("DrawingScreen", "Error loading or rotating bitmap", e)
            // Any other exception is logged and shown as text. A message "boom" becomes "Could not
            // load image: boom".
            errorState.value = "Could not load image: ${e.message}"
        } finally {
            setLoading(loadingState, false)
        }
        return Unit
    }
}
