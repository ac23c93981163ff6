/*
 * Holds three static composable lambdas, each created once at class load with its own fixed key
 * and tracking off, wrapping ComposableLambda2 with arguments 6, 7 and 8.
 */
package app.compose;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.ui.components.ComposableLambda2;

public abstract class GuideLambdas {
    public static final ComposableLambda guideLambdaA = ComposableLambdaKt.composableLambdaInstance(961423037, false, new ComposableLambda2(6));
    public static final ComposableLambda guideLambdaB = ComposableLambdaKt.composableLambdaInstance(1461869936, false, new ComposableLambda2(7));
    public static final ComposableLambda guideLambdaC = ComposableLambdaKt.composableLambdaInstance(201716326, false, new ComposableLambda2(8));
}
