/*
 * Holds the shared composable blocks for the home drawer and its items as static ComposableLambda
 * instances. Each one wraps a ComposableSingletonLambda chosen by an integer index. Each is
 * created once, when the class is first loaded, so every caller reuses the same object instead of
 * allocating a new lambda on each recomposition.
 */
package ui.home;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.branch.status.ComposableSingletonLambda;

public abstract class HomeComposables {
    /**
     * The first argument is the lambda's key, and each field here has a different key; false marks
     * the instance as not tracked. Fields differ only in key and wrapped index, so a change to
     * either alters which shared block a caller gets.
     */
    public static final ComposableLambda aboutLabelLambda = ComposableLambdaKt.composableLambdaInstance(-1833112290, false, new ComposableSingletonLambda(10));

    public static final ComposableLambda aboutIconLambda = ComposableLambdaKt.composableLambdaInstance(-357586278, false, new ComposableSingletonLambda(11));

    public static final ComposableLambda homeLabelLambda = ComposableLambdaKt.composableLambdaInstance(1367983768, false, new ComposableSingletonLambda(12));

    public static final ComposableLambda homeIconLambda = ComposableLambdaKt.composableLambdaInstance(-2000309484, false, new ComposableSingletonLambda(13));

    public static final ComposableLambda approvalLabelLambda = ComposableLambdaKt.composableLambdaInstance(2043117953, false, new ComposableSingletonLambda(14));

    public static final ComposableLambda approvalIconLambda = ComposableLambdaKt.composableLambdaInstance(-776323331, false, new ComposableSingletonLambda(15));

    public static final ComposableLambda notificationLabelLambda = ComposableLambdaKt.composableLambdaInstance(-680614560, false, new ComposableSingletonLambda(16));

    public static final ComposableLambda notificationIconLambda = ComposableLambdaKt.composableLambdaInstance(794911452, false, new ComposableSingletonLambda(17));

    public static final ComposableLambda settingsLabelLambda = ComposableLambdaKt.composableLambdaInstance(890620223, false, new ComposableSingletonLambda(18));

    public static final ComposableLambda profileIconLambda = ComposableLambdaKt.composableLambdaInstance(-1928821061, false, new ComposableSingletonLambda(19));

    /**
     * Indices 9 to 19 are each used once; the drawer's close icon takes 9 although it is declared
     * last.
     */
    public static final ComposableLambda closeDrawerIconLambda = ComposableLambdaKt.composableLambdaInstance(2010829628, false, new ComposableSingletonLambda(9));
}
