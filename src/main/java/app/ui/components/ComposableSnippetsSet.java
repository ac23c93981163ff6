/*
 * Holds three composable lambda singletons that are built once when the class loads, under fixed
 * keys. One comes from b_2 with 12 and two come from d_2 with 28 and 29, and every reader shares
 * them.
 */
package app.ui.components;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSnippetsSet {
    public static final ComposableLambda setA = ComposableLambdaKt.composableLambdaInstance(-594333095, false, new androidx.compose.foundation.contextmenu.b_2(12));
    public static final ComposableLambda setB = ComposableLambdaKt.composableLambdaInstance(-622264902, false, new androidx.compose.ui.text.d_2(28));
    public static final ComposableLambda setC = ComposableLambdaKt.composableLambdaInstance(1621759566, false, new androidx.compose.ui.text.d_2(29));
}
