/*
 * Captures a label, hint and enabled flag so that Compose can later draw AboutScreenKt.InfoCard
 * through the generic two-argument invoke, which receives the Composer and a changed value and
 * returns Unit.
 */
package about;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class ThemedComposableLambda implements Function2 {
    public final String hint;
    public final String label;
    public final boolean enabled;
    public final int changedFlags;
    public final int defaultFlags;


    public ThemedComposableLambda(String label, String hint, boolean enabled, int changedFlags, int defaultFlags) {
        this.label = label;
        this.hint = hint;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        final int i = 1;
        changedArg.getClass();
        // The stored changed flags are ORed with 1 and passed through updateChangedFlags before
        // InfoCard gets them, while defaultFlags is handed over unchanged.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | i);
        AboutScreenKt.InfoCard(label, hint, enabled, composer, updateChangedFlags, defaultFlags);
        return Unit.INSTANCE;
    }
}
