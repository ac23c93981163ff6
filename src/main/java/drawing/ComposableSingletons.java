/*
 * Holds five composable lambdas that are created once when the class loads and shared by every
 * caller, so Compose does not allocate them again on each recomposition. Each one uses a fixed
 * key, has tracking turned off (the false argument), and differs from the others only in the
 * integer given to ComposableSingletonLambda.
 */
package drawing;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.branch.status.ComposableSingletonLambda;

public abstract class ComposableSingletons {
    /**
     * The drawing screen passes this lambda into the title slot of its top app bar.
     */
    public static final ComposableLambda scaffoldLambda = ComposableLambdaKt.composableLambdaInstance(-2142362668, false, new ComposableSingletonLambda(4));

    public static final ComposableLambda emptyStateLambda = ComposableLambdaKt.composableLambdaInstance(1609671573, false, new ComposableSingletonLambda(5));

    public static final ComposableLambda listLambda = ComposableLambdaKt.composableLambdaInstance(-1551818906, false, new ComposableSingletonLambda(6));

    public static final ComposableLambda dialogLambda = ComposableLambdaKt.composableLambdaInstance(-967200675, false, new ComposableSingletonLambda(7));

    public static final ComposableLambda toolbarLambda = ComposableLambdaKt.composableLambdaInstance(1179365790, false, new ComposableSingletonLambda(8));

    /* out until androidx.compose.foundation.contextmenu.b_2 (a missing kind-switch) exists
    public static final ComposableLambda appBarLambda = ComposableLambdaKt.composableLambdaInstance(-1148939772, false,
            new androidx.compose.foundation.contextmenu.b_2(17));
    */
}
