/*
 * Holds two composable lambdas created once at class load, each wrapping a b_2 instance built with
 * 5 or 6, and shared by every reader.
 */
package app.checklist.user;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class UserUpdateLambdas {
	public static final ComposableLambda defaultContentLambda =
			ComposableLambdaKt.composableLambdaInstance(1572810289, false,
					new androidx.compose.foundation.contextmenu.b_2(5));
	public static final ComposableLambda alternateContentLambda =
			ComposableLambdaKt.composableLambdaInstance(2016633651, false,
					new androidx.compose.foundation.contextmenu.b_2(6));
}
