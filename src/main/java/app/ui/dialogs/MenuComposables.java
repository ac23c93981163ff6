/*
 * Holds four composable lambdas that are built once when the class is initialised and shared with
 * every caller through static fields.
 */
package app.ui.dialogs;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class MenuComposables {

    public static final ComposableLambda lambdaText;

    public static final ComposableLambda lambdaContextMenuFirst;

    public static final ComposableLambda lambdaContextMenuSecond;

    public static final ComposableLambda lambdaContextMenuThird;

    static {
        // Each instance pairs a fixed integer key with a library-provided body. The second
        // argument, false, turns off tracking for these constant lambdas.
        lambdaText = ComposableLambdaKt.composableLambdaInstance(2080076565, false,
                new androidx.compose.ui.text.d_2(21));
        lambdaContextMenuFirst = ComposableLambdaKt.composableLambdaInstance(1842377194, false,
                new androidx.compose.foundation.contextmenu.b_2(7));
        lambdaContextMenuSecond = ComposableLambdaKt.composableLambdaInstance(-1780396255, false,
                new androidx.compose.foundation.contextmenu.b_2(8));
        lambdaContextMenuThird = ComposableLambdaKt.composableLambdaInstance(1195801835, false,
                new androidx.compose.foundation.contextmenu.b_2(9));
    }
}
