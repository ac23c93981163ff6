/*
 * Holds one shared composable lambda, created once when the class loads and reused wherever
 * contextMenuLambda is referenced.
 */
package app.register;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ContextMenuLambdas {

    public static final ComposableLambda contextMenuLambda = ComposableLambdaKt.composableLambdaInstance(-1267820272, false, new androidx.compose.foundation.contextmenu.b_2(2));

}
