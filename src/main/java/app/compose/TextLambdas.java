/*
 * Holds three static composable lambdas, each created once at class load with its own fixed key
 * and tracking off; two wrap ComposableLambda2 with arguments 13 and 14, and one wraps j_2 with
 * argument 1.
 */
package app.compose;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.ui.components.ComposableLambda2;

public abstract class TextLambdas {
    public static final ComposableLambda textLambdaA = ComposableLambdaKt.composableLambdaInstance(1410454003, false, new ComposableLambda2(13));
    public static final ComposableLambda textLambdaB = ComposableLambdaKt.composableLambdaInstance(551178175, false, new androidx.compose.foundation.text.selection.j_2(1));
    public static final ComposableLambda textLambdaC = ComposableLambdaKt.composableLambdaInstance(-1518186778, false, new ComposableLambda2(14));
}
