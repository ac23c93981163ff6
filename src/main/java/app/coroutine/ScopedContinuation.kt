package app.coroutine

import coroutines.Continuation
import coroutines.ContinuationContext
import functions.ComposeFunction2
import okhttp3.internal.http2.a_2
import util.ResultUtils
import continuation.Continuation as ScopedBase

class ScopedContinuation(
    completion: Continuation,
    context: ContinuationContext,
    val block: ComposeFunction2,
    val scopedContext: Continuation
) : ScopedBase(context, completion) {

    // 0: not started, 1: block invoked, 2: completed
    var state: Int = 0

    override fun invokeSuspend(result: Any?): Any? =
        when (state) {
            0 -> {
                // State is set before throwOnFailure, so a failed first resume still counts as
                // started. A later resume then returns its result instead of running block again.
                state = 1
                ResultUtils.throwOnFailure(result)
                block.invoke(scopedContext, this)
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
