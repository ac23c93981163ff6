/*
 * Holds one composable lambda singleton, made once when the class loads from ComposableLambda2
 * with 0 under a fixed key.
 */
package app.ui.components;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableHolder {
    public static final ComposableLambda holderLambda = ComposableLambdaKt.composableLambdaInstance(145254821, false, new ComposableLambda2(0));
}
