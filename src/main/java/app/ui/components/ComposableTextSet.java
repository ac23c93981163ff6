/*
 * Holds three composable lambda singletons that are created when the class loads. They wrap
 * ComposableLambda2 with 1, 2 and 3, each sits under its own fixed key, and every reader shares
 * them.
 */
package app.ui.components;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableTextSet {
    public static final ComposableLambda textLambdaA = ComposableLambdaKt.composableLambdaInstance(1928629759, false, new ComposableLambda2(1));
    public static final ComposableLambda textLambdaB = ComposableLambdaKt.composableLambdaInstance(-8393443, false, new ComposableLambda2(2));
    public static final ComposableLambda textLambdaC = ComposableLambdaKt.composableLambdaInstance(-698224933, false, new ComposableLambda2(3));
}
