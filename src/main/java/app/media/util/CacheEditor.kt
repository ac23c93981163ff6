package app.media.util

import android.content.Context
import android.opengl.Matrix
import android.os.Looper
import android.util.Pair
import android.util.Rational
import android.util.Size
import android.util.SparseArray
import androidx.appcompat.widget.b2_2
import app.media.util.a_2
import d0.q0_2
import d0.t1_2
import d0.v_2
import e3.e0
import e3.g0_2
import e3.h0_2
import buffer.i4_2
import i3.w_2
import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicReference
import okio.Path
import y3.f0_2
import y3.p_2
import y3.y_2

/**
 * Serves several roles selected by [kind]; what [owner], [buffer], [tail] and [closed]
 * hold depends on that role.
 */
class CacheEditor : p_2 {

    val kind: Int
    val owner: Any
    val buffer: Any?
    var tail: Any? = null
    var closed: Boolean = false

    /**
     * Kind 1. The ratio comes from the given size, or else from the format-256 resolution picked
     * by g0.g_2(false). closed is set when there is no ratio or width >= height: 1920x1080 reduces
     * to 16/9, giving true, while 1080x1920 gives false.
     */
    constructor(cameraInfo: v_2, size: Size?) {
        kind = 1
        owner = cameraInfo

        cameraInfo.b()
        cameraInfo.d()

        val defaultAspectRatio: Rational? = if (size != null) {
            Rational(size.width, size.height)
        } else {
            val supportedResolutions = cameraInfo.f(256)
            if (supportedResolutions.isEmpty()) {
                null
            } else {
                val maxRes = Collections.max(supportedResolutions, g0.g_2(false)) as Size
                Rational(maxRes.width, maxRes.height)
            }
        }

        this.buffer = defaultAspectRatio
        this.closed = (defaultAspectRatio == null) || (defaultAspectRatio.numerator >= defaultAspectRatio.denominator)
        this.tail = i4_2(cameraInfo, defaultAspectRatio)
    }

    /**
     * Kind 4. tail caches one wrapped output per id for type-3 requests in o.
     */
    constructor(delegate: p_2, options: v4.j_2) {
        kind = 4
        this.owner = delegate
        this.buffer = options
        this.tail = SparseArray<Any>()
    }

    /**
     * Kind 0. Holding the application context keeps a passed Activity from being retained. tail is
     * built from looper, and buffer from otherLooper.
     */
    constructor(context: Context, looper: Looper, otherLooper: Looper, listener: w_2, handlerFactory: e0) {
        kind = 0
        owner = context.applicationContext
        tail = handlerFactory.a(looper, null)
        buffer = a_2(this, handlerFactory.a(otherLooper, null), listener)
    }

    /**
     * Kind 5 holds two 16-float arrays, the 4x4 size android.opengl.Matrix works on. Other kinds
     * hold a lock, a queue and a reference for executeSerially and scheduleNext.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            5 -> {
                owner = FloatArray(16)
                buffer = FloatArray(16)
                tail = h0_2()
            }
            else -> {
                owner = Any()
                buffer = ArrayDeque<Any?>()
                tail = AtomicReference<Any?>()
            }
        }
    }

    /**
     * Kind 6. buffer is a fixed head node that toString never prints, and tail is the last node
     * appended. closed set means null values are left out.
     */
    constructor(className: String) {
        kind = 6
        val head = b2_2(29)
        buffer = head
        tail = head
        closed = false
        owner = className
    }

    /**
     * Kind 3. buffer flags which of the two files were requested, so index must be 0 or 1.
     */
    constructor(cache: q6.f_2, entry: q6.c_2) {
        kind = 3
        tail = cache
        owner = entry
        buffer = BooleanArray(2)
    }

    /**
     * Opening a sink creates the file when absent, so callers always get an existing path.
     */
    fun getNewFile(index: Int): Path {
        val cache = tail as q6.f_2
        synchronized(cache) {
            if (closed) throw IllegalStateException("editor is closed")
            (buffer as BooleanArray)[index] = true
            val file = (owner as q6.c_2).d.get(index) as Path
            val fileSystem = cache.e0
            if (!fileSystem.exists(file)) {
                d7.f_2.a(fileSystem.sink(file))
            }
            return file
        }
    }

    /**
     * One-shot: a second call throws. The result is committed only if this editor is still the
     * entry's current editor (g).
     */
    fun complete(success: Boolean) {
        val cache = tail as q6.f_2
        synchronized(cache) {
            if (closed) throw IllegalStateException("editor is closed")
            if ((owner as q6.c_2).g == this) {
                q6.f_2.e(cache, this, success)
            }
            closed = true
        }
    }

    fun flushPending() {
        if (closed) {
            (tail as g0_2).c(androidx.compose.ui.a_2(this, 10))
            closed = false
        }
    }

    /**
     * Appends to the list. A null key prints the value alone, without "key=".
     */
    fun addObject(node: Any?, key: String?) {
        val holder = b2_2(29).also {
            (tail as b2_2).d = it
            tail = it
        }
        holder.c = node
        holder.b = key
    }

    /**
     * z7.i_2 nodes are printed even when their value is null and closed is set.
     */
    fun addString(key: String?, value: String?) {
        val holder = z7.i_2(29).also {
            (tail as b2_2).d = it
            tail = it
        }
        holder.c = value
        holder.b = key
    }

    fun addBoolean(key: String?, value: Boolean) {
        // Booleans and longs are stored as strings, so they are never left out.
        addString(key, value.toString())
    }

    fun addLong(value: Long, key: String?) {
        addString(key, value.toString())
    }

    override fun h(value: y_2) {
        (owner as p_2).h(value)
    }

    /**
     * closed set here means a non-type-3 output was requested, and every cached output then gets
     * its i flag set.
     */
    override fun n() {
        val outputs = tail as SparseArray<*>
        (owner as p_2).n()
        if (closed) {
            for (i in 0 until outputs.size()) {
                (outputs.valueAt(i) as v4.m_2).i = true
            }
        }
    }

    /**
     * Type-3 outputs are wrapped once per id and reused. Any other type passes straight through.
     */
    override fun o(id: Int, type: Int): f0_2 {
        @Suppress("UNCHECKED_CAST")
        val outputs = tail as SparseArray<v4.m_2>
        val delegate = owner as p_2
        if (type != 3) {
            closed = true
            return delegate.o(id, type)
        }
        val existing = outputs.get(id)
        if (existing != null) {
            return existing
        }
        val created = v4.m_2(delegate.o(id, type), buffer as v4.j_2)
        outputs.put(id, created)
        return created
    }

    /**
     * Enqueues an item to be run serially and in-order with other runnables.
     *
     *
     * If there is no backlog of calls waiting then the passed in runnable will
     * begin execution immediately. If there is a backlog, then the provided command
     * will be queued and executed on [a thread][Executor.execute] in
     * the executor.
     *
     * @param runnable The runnable to run.
     * @param executor The executor to run on.
     */
    fun executeSerially(runnable: Runnable, executor: Executor) {
        // closed means a command is running. While it is set, new commands wait in the queue. The
        // command runs outside the lock.
        synchronized(owner) {
            if (closed) {
                @Suppress("UNCHECKED_CAST")
                (buffer as ArrayDeque<Any?>).add(p8.t_2(runnable, executor))
                return
            }
            closed = true
        }
        // We only get to this point if nothing was running. Run on the executor and schedule the
        // next command.
        doExecute(runnable, executor)
    }

    /**
     * Runs the next command on the queue.
     *
     *
     * This method is called after the current command completes its execution.
     */
    fun scheduleNext() {
        // With an empty queue the flag is cleared, so the next executeSerially runs directly.
        val command: p8.t_2
        synchronized(owner) {
            val queue = buffer as ArrayDeque<*>
            if (queue.isEmpty()) {
                closed = false
                return
            }
            command = queue.remove() as p8.t_2
        }
        val executor = command.a
        doExecute(command.b, executor)
    }

    /**
     * Runs a enqueued command
     *
     * @param runnable A runnable to execute on an executor.
     * @param executor The executor to execute the runnable on.
     */
    fun doExecute(runnable: Runnable, executor: Executor) {
        // A rejected command is skipped and the queue moves on, so one rejection does not stall
        // later commands.
        val r = i0.f_2(14, this, runnable)
        try {
            executor.execute(r)
        } catch (e: RejectedExecutionException) {
            scheduleNext()
        }
    }

    override fun toString(): String =
        when (kind) {
            6 -> {
                val isFull = closed
                val sb = StringBuilder(32)
                sb.append(owner as String)
                sb.append('{')
                var s = ""
                val bufHolder = buffer as b2_2
                var current = bufHolder.d as b2_2?
                while (current != null) {
                    val value = current.c
                    if (current !is z7.i_2 && value == null && isFull) {
                        current = current.d as b2_2?
                        continue
                    }
                    sb.append(s)
                    s = ", "
                    val key = current.b as String?
                    if (key != null) {
                        sb.append(key)
                        sb.append('=')
                    }
                    // Wrapping the array and stripping the outer brackets prints nested arrays
                    // deeply: intArrayOf(1, 2) gives "[[1, 2]]", then "[1, 2]". A full result
                    // looks like "Name{w=3, x}".
                    if (value != null && value::class.java.isArray) {
                        val valString = arrayOf(value).contentDeepToString()
                        sb.append(valString, 1, valString.length - 1)
                    } else {
                        sb.append(value)
                    }
                    current = current.d as b2_2?
                }
                sb.append('}')
                sb.toString()
            }
            else -> super.toString()
        }

    /**
     * owner must be a v_2, as in kind 1. A format-specific list from option q0_2.s takes priority
     * over the camera's sizes. An empty result is logged and returned empty.
     */
    fun getSupportedOutputSizes(cameraInfo: t1_2): ArrayList<Size> {
        val format = cameraInfo.m()

        @Suppress("UNCHECKED_CAST")
        val formatSizes = (cameraInfo as q0_2).g(q0_2.s, null) as List<Pair<Int, Array<Size>>>?

        var allSizes: List<Size>? = null
        val modeSpecificFormats = formatSizes?.find { it.first == format }?.second
        if (modeSpecificFormats != null) {
            allSizes = listOf(*modeSpecificFormats)
        }

        // Fall back to the sizes the camera reports for this format
        val allSizeList = allSizes ?: (owner as v_2).f(format)

        val toSort = ArrayList(allSizeList)

        // Sort the output sizes.
        Collections.sort(toSort, g0.g_2(true))

        if (toSort.isEmpty()) {
            b0.d_2.g0(
                "SupportedOutputSizesCollector", "The retrieved supported resolutions from " +
                        "camera info internal is empty. Format is $format."
            )
        }

        return toSort
    }

    companion object {
        /**
         * Fills [m] with a rotation built from the normalized entries 8 and 10 of [rotVec].
         */
        @JvmStatic
        fun fillRotationMatrix(m: FloatArray, rotVec: FloatArray) {
            Matrix.setIdentityM(m, 0)
            // Only columns 0 and 2 change, so this rotates about the Y axis. With entry 8 = 3 and
            // entry 10 = 4, dim is 5, giving m[0] = m[10] = 0.8 and m[2] = 0.6.
            val dim = Math.sqrt((rotVec[10] * rotVec[10] + rotVec[8] * rotVec[8]).toDouble()).toFloat()

            m[0] = rotVec[10] / dim
            m[2] = rotVec[8] / dim
            m[8] = -rotVec[8] / dim
            m[10] = rotVec[10] / dim
        }

        /**
         * Returns the distinct aspect ratios for the given list of resolutions.
         * @param resolutions List of [Size], not necessarily sorted.
         * @return List of [Rational] representing the distinct aspect ratios for
         * the given list of resolutions. Unsorted.
         */
        @JvmStatic
        fun distinctAspectRatios(resolutions: ArrayList<Size>): ArrayList<Rational> {
            val aspectRatios = ArrayList<Rational>()
            // These two ratios always come first, even when no size matches them.
            aspectRatios.add(g0.b_2.a)
            aspectRatios.add(g0.b_2.c)

            outer@ for (size in resolutions) {
                val resolutionAspectRatio = Rational(size.width, size.height)
                // Rational reduces its terms, so 1920x1080 and 1280x720 both equal 16/9 and add
                // one entry.
                if (aspectRatios.contains(resolutionAspectRatio)) {
                    continue
                }

                // Skip sizes that match one of the ratios already collected
                for (ratio in aspectRatios) {
                    if (g0.b_2.a(size, ratio, m0.b_2.c)) {
                        continue@outer
                    }
                }
                aspectRatios.add(resolutionAspectRatio)
            }
            return aspectRatios
        }

        /**
         * Groups the sizes by their aspect ratios.
         *
         * @param resolutions List of [Size], not necessarily sorted.
         *
         * @return Map of {[Rational], List of [Size]}. Unsorted.
         */
        @JvmStatic
        fun groupSizesByRatio(resolutions: ArrayList<Size>): HashMap<Rational, ArrayList<Size>> {
            val aspectRatioToResolutionsMap = HashMap<Rational, ArrayList<Size>>()

            // Groups resolutions with supported aspect ratios.
            val aspectRatios = distinctAspectRatios(resolutions)
            for (aspectRatio in aspectRatios) {
                aspectRatioToResolutionsMap[aspectRatio] = ArrayList<Size>()
            }

            // Sort resolutions according to supported aspect ratios into map.
            for (resolution in resolutions) {
                // A resolution can fall into several groups, and a group may stay empty.
                for (aspectRatio in aspectRatioToResolutionsMap.keys) {
                    if (g0.b_2.a(resolution, aspectRatio, m0.b_2.c)) {
                        val res = aspectRatioToResolutionsMap[aspectRatio]
                        res!!.add(resolution)
                    }
                }
            }
            return aspectRatioToResolutionsMap
        }

        /**
         * Drops the trailing sizes that are smaller than the specified size, then reverses the
         * rest of the list.
         *
         * @param inputList   The input list to be filtered in place.
         * @param size        The size used to filter the list.
         * @param dropped should the dropped sizes be added back to the list.
         */
        @JvmStatic
        fun filterSizesBelow(inputList: MutableList<Size>, size: Size, dropped: Boolean) {
            // The list is expected in descending order. For [4000x3000, 1920x1080, 640x480] and
            // 1280x720, 640x480 is dropped, the rest becomes [1920x1080, 4000x3000], and with
            // dropped set 640x480 is appended. removeAll also drops equal sizes earlier in the
            // list.
            val toAppend = ArrayList<Size>()
            for (i in inputList.indices.reversed()) {
                val current = inputList[i]
                if ((current.width >= size.width) && (current.height >= size.height)) {
                    break
                }
                toAppend.add(0, current)
            }

            // Remove sizes below size
            inputList.removeAll(toAppend)

            Collections.reverse(inputList)

            if (dropped) {
                inputList.addAll(toAppend)
            }
        }

        /**
         * Drops the leading sizes that are larger than the specified size.
         *
         * @param inputList   The input list to be filtered in place.
         * @param size        The size used to filter the list.
         * @param dropped should the dropped sizes be added back to the list.
         */
        @JvmStatic
        fun filterSizesAbove(inputList: MutableList<Size>, size: Size, dropped: Boolean) {
            // Dropped sizes are collected in reverse. For [4000x3000, 3000x2000, 640x480] and
            // 1920x1080 with dropped set, the result is [640x480, 3000x2000, 4000x3000].
            val toAppend = ArrayList<Size>()
            for (i in 0 until inputList.size) {
                val current = inputList[i]
                if ((current.width <= size.width) && (current.height <= size.height)) {
                    break
                }
                toAppend.add(0, current)
            }

            // Remove sizes above size
            inputList.removeAll(toAppend)

            if (dropped) {
                inputList.addAll(toAppend)
            }
        }

        /**
         * Maps an aspect ratio mode (-1, 0 or 1) to its target ratio.
         *
         * @return The target ratio, or `null` for mode -1 or an unknown mode.
         */
        @JvmStatic
        fun getTargetAspectRatio(imageCaptureAspectRatioMode: Int, isJpegFormat: Boolean): Rational? {
            // Modes 0 and 1 each pick one ratio for JPEG and another for other formats.
            if (imageCaptureAspectRatioMode == -1) {
                return null
            }
            if (imageCaptureAspectRatioMode == 0) {
                return if (isJpegFormat) {
                    g0.b_2.a
                } else {
                    g0.b_2.b
                }
            }
            if (imageCaptureAspectRatioMode == 1) {
                return if (isJpegFormat) {
                    g0.b_2.c
                } else {
                    g0.b_2.d
                }
            }
            b0.d_2.B(
                "SupportedOutputSizesCollector",
                "Undefined target aspect ratio: $imageCaptureAspectRatioMode"
            )
            return null
        }
    }
}
