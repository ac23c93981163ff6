/*
 * Holds one static composable lambda, created once at class load with a fixed key and tracking
 * off, wrapping ComposableLambda2 built with argument 12.
 */
package app.compose;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.ui.components.ComposableLambda2;

public abstract class ComposeLambdaFrame {
    public static final ComposableLambda composeLambdaFrameA = ComposableLambdaKt.composableLambdaInstance(406682289, false, new ComposableLambda2(12));
}
