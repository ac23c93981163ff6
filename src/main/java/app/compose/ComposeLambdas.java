/*
 * Holds three static composable lambdas, each created once at class load with its own fixed key
 * and tracking off; two wrap ComposableLambda2 with arguments 9 and 10, and one wraps b_2 with
 * argument 15.
 */
package app.compose;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.ui.components.ComposableLambda2;

public abstract class ComposeLambdas {
    public static final ComposableLambda composeLambdaA = ComposableLambdaKt.composableLambdaInstance(-105191501, false, new ComposableLambda2(9));
    public static final ComposableLambda composeLambdaB = ComposableLambdaKt.composableLambdaInstance(-975956259, false, new androidx.compose.foundation.contextmenu.b_2(15));
    public static final ComposableLambda composeLambdaC = ComposableLambdaKt.composableLambdaInstance(-1876095893, false, new ComposableLambda2(10));
}
