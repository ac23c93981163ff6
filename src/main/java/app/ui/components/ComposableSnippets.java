/*
 * Holds five composable lambda singletons, each created once when the class loads under its own
 * fixed key with false as the tracked argument. The first three wrap d_2 objects made with 25 to
 * 27. The last two wrap b_2 objects made with 10 and 11. Because the fields are static and final,
 * every reader shares these instances instead of allocating new lambdas.
 */
package app.ui.components;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSnippets {
    public static final ComposableLambda snippetA = ComposableLambdaKt.composableLambdaInstance(-624213002, false, new androidx.compose.ui.text.d_2(25));
    public static final ComposableLambda snippetB = ComposableLambdaKt.composableLambdaInstance(-1701314155, false, new androidx.compose.ui.text.d_2(26));
    public static final ComposableLambda snippetC = ComposableLambdaKt.composableLambdaInstance(-1096884021, false, new androidx.compose.ui.text.d_2(27));
    public static final ComposableLambda snippetD = ComposableLambdaKt.composableLambdaInstance(760580786, false, new androidx.compose.foundation.contextmenu.b_2(10));
    public static final ComposableLambda snippetE = ComposableLambdaKt.composableLambdaInstance(39661364, false, new androidx.compose.foundation.contextmenu.b_2(11));
}
