/*
 * Holds two composable lambda singletons that are created once when the class loads, under fixed
 * keys. Both wrap d_2 objects, made with 23 and 24, and every reader shares them.
 */
package app.ui.components;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdas {
    public static final ComposableLambda dialogLambda = ComposableLambdaKt.composableLambdaInstance(39899960, false, new androidx.compose.ui.text.d_2(23));
    public static final ComposableLambda confirmLambda = ComposableLambdaKt.composableLambdaInstance(1528592688, false, new androidx.compose.ui.text.d_2(24));
}
