// AbortFlowException and SafeCollector are internal to kotlinx.coroutines.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.checklist.user

import app.animation.FlowCollectorWrapper
import app.data.repository.ChainedFlow
import app.data.repository.PreferenceMappingCollector
import kotlin.jvm.internal.d0_2
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.internal.SafeCollector

/**
 * Flow whose collect picks how to treat delegate from variant: 0 collects it as a SharedFlow, 1 as
 * a ChainedFlow that can stop early, and any other value runs it as a collector block.
 */
internal class FlowCollectWrapper private constructor(
    private val delegate: Any,
    private val variant: Int,
) : Flow<Any?> {
    /**
     * The variant has to match the flow's real type: 0 for a SharedFlow, 1 for a ChainedFlow. A
     * mismatched pair fails with a cast error only when collect runs.
     */
    constructor(flow: Flow<*>, variant: Int) : this(flow as Any, variant)

    /**
     * This constructor always sets variant 2, so collect runs the block through a SafeCollector.
     */
    constructor(block: suspend FlowCollector<Any?>.() -> Unit) : this(block, 2)

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (variant) {
            0 -> (delegate as SharedFlow<*>).collect(PreferenceMappingCollector(collector, 9))
            1 -> {
                // The wrapped collector aborts with this sentinel as owner to stop collecting early.
                val sentinel = Any()
                try {
                    (delegate as ChainedFlow).collect(
                        FlowCollectorWrapper(d0_2(), collector, sentinel, 3),
                    )
                } catch (exception: AbortFlowException) {
                    // Only an abort that carries this call's own sentinel is swallowed, and it
                    // ends collection normally. Aborts raised by other collectors, such as an
                    // enclosing one, still propagate.
                    if (exception.owner !== sentinel) {
                        throw exception
                    }
                }
            }
            else -> {
                // The SafeCollector is bound to the collecting coroutine's context, so emissions
                // made from another context are rejected.
                val safeCollector = SafeCollector(collector, currentCoroutineContext())
                try {
                    val block = delegate as suspend FlowCollector<Any?>.() -> Unit
                    block(safeCollector)
                } finally {
                    // This sits in finally so it also runs when the block throws or is cancelled.
                    safeCollector.releaseIntercepted()
                }
            }
        }
    }
}
