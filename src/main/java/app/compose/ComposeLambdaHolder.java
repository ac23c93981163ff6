/*
 * Holds one static composable lambda, created once at class load with a fixed key and tracking
 * off, wrapping ComposableLambda2 built with argument 11.
 */
package app.compose;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.ui.components.ComposableLambda2;

public abstract class ComposeLambdaHolder {
    public static final ComposableLambda composeLambdaHolderA = ComposableLambdaKt.composableLambdaInstance(-1121410102, false, new ComposableLambda2(11));
}
