/*
 * Runs a two-argument block once on the given coroutine context, passing scopedContext as its
 * first argument and this continuation as its second. Each resume advances state: the first runs
 * the block, the second returns the block's result, and any later resume throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.functions.Function2
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ScopedContinuation(
    completion: Continuation<Any?>,
    context: CoroutineContext,
    val block: Function2<Any?, Any?, Any?>,
    val scopedContext: Continuation<Any?>
) : ContinuationImpl(completion, context) {

    // 0: not started, 1: block invoked, 2: completed
    var state: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (state) {
            0 -> {
                state = 1
                // Rethrows any failure passed to the first resume before the block runs.
                result.getOrThrow()
                block.invoke(scopedContext, this)
            }
            1 -> {
                state = 2
                result.getOrThrow()
            }
            else -> {
                throw IllegalStateException("This coroutine had already completed")
                null
            }
        }
}
