/*
 * Holds a single composable lambda, created once when the class loads and then shared, that wraps
 * ComposableLambda2 built with 28 under a fixed key.
 */
package app.barcode;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.ui.components.ComposableLambda2;

public abstract class ComposableSingletons {
    public static final ComposableLambda composableContent = ComposableLambdaKt.composableLambdaInstance(-1762772705, false, new ComposableLambda2(28));
}
