package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** Runs composable code from a non-composable invoke(composer, changed) with that composer. */
@Suppress("UNCHECKED_CAST")
fun Composer.composable(content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit).invoke(this, 0)
}

/** A ComposableLambda / decompiled Function2(Composer, Int) object used where Kotlin wants @Composable () -> Unit. */
@Suppress("UNCHECKED_CAST")
fun Any.asContent(): @Composable () -> Unit = this as @Composable () -> Unit
