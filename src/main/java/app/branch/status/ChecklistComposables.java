/*
 * Holds three shared composable lambdas, each wrapping a ChecklistSingletonLambda built with a
 * different selector (0, 1 or 2). All three are created once, when the class is first loaded, and
 * are then reused.
 */
package app.branch.status;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ChecklistComposables {
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(1909343634, false, new ChecklistSingletonLambda(0));
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(1708611888, false, new ChecklistSingletonLambda(1));
    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(1460643694, false, new ChecklistSingletonLambda(2));
}
