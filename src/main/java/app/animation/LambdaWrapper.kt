package app.animation

import androidx.compose.runtime.MutableState

/**
 * A callback whose body [kind] picks (the tree builds kinds 5, 9 and 12). Kind 12 is the login
 * logo's tap: the tap is counted in [second] (the screen's click count) and [first] runs.
 * The other kinds' bodies are not in the tree yet.
 */
class LambdaWrapper(val kind: Int, val first: Any?, val second: Any?) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        when (kind) {
            12 -> {
                val count = second as MutableState<Int>
                count.value = count.value + 1
                (first as () -> Unit)()
            }
            else -> throw IllegalStateException("LambdaWrapper kind $kind has no body")
        }
    }
}
