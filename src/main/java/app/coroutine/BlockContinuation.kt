package app.coroutine

import continuation.ContinuationImpl
import coroutines.Continuation
import functions.ComposeFunction2
import okhttp3.internal.http2.a_2
import util.ResultUtils

class BlockContinuation(
    val block: ComposeFunction2,
    completion: Continuation,
    val receiver: Continuation
) : ContinuationImpl(completion) {

    // 0: not started, 1: block invoked, 2: completed
    var state: Int = 0

    /**
     * Each resume advances state once. The first runs block with this as its continuation, the
     * second returns the block's result, and later resumes only log and return null.
     */
    override fun invokeSuspend(result: Any?): Any? =
        when (state) {
            0 -> {
                state = 1
                ResultUtils.throwOnFailure(result)
                block.invoke(receiver, this)
            }
            1 -> {
                state = 2
                ResultUtils.throwOnFailure(result)
                result
            }
            else -> {
                a_2.w("This coroutine had already completed")
                null
            }
        }
}
