@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.coroutine

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function2

class BlockContinuation(
    val block: Function2<Any?, Any?, Any?>,
    completion: Continuation<Any?>,
    val receiver: Continuation<Any?>
) : ContinuationImpl(completion) {

    // 0: not started, 1: block invoked, 2: completed
    var state: Int = 0

    /**
     * Each resume advances state once. The first runs block with this as its continuation, the
     * second returns the block's result, and later resumes throw IllegalStateException.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (state) {
            0 -> {
                state = 1
                result.getOrThrow()
                block.invoke(receiver, this)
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
