/*
 * Holds two composable lambda singletons that are built once when the class loads, each under a
 * fixed key with false as the tracked argument. Their content comes from b_2 with 13 and from
 * ComposableLambda2 with 4.
 */
package app.ui.components;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableButtonSet {
    public static final ComposableLambda buttonLambdaA = ComposableLambdaKt.composableLambdaInstance(-817875807, false, new androidx.compose.foundation.contextmenu.b_2(13));
    public static final ComposableLambda buttonLambdaB = ComposableLambdaKt.composableLambdaInstance(1639417218, false, new ComposableLambda2(4));
}
