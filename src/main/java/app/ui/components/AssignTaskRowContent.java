/*
 * Composes the inner content of a task-assignment button: a small white spinner while loading is
 * true, and the white text "Assign Task" otherwise. The flag is final, so switching between the
 * two takes a new instance.
 */
package app.ui.components;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Dp;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class AssignTaskRowContent implements Function3 {
    public final boolean loading;

    public AssignTaskRowContent(boolean loading) {
        this.loading = loading;
    }

    @Override
    public final Object invoke(Object obj, Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        int intValue = ((Number) changed).intValue();
        // The body is skipped only when intValue & 17 equals 16 and shouldExecute declines; in
        // that case skipToGroupEnd skips the group.
        if (composer2.shouldExecute((intValue & 17) != 16, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2043312743, intValue, -1, "elmemex.coolplanet.ui.components.DelegationDialog.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DelegationDialog.kt:284)");
            }
            // Spinner and text sit in replace groups with different keys, so the composer swaps
            // one for the other when loading flips. The spinner is 16 dp with a 2 dp stroke.
            if (this.loading) {
                composer2.startReplaceGroup(-241500686);
                ProgressIndicatorKt.CircularProgressIndicator_LxG7B9w(SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(16)), Color.Companion.getWhite_0d7_KjU(), Dp.constructor_impl(2), 0L, 0, composer2, 438, 24);
                composer2.endReplaceGroup();
            } else {
                composer2.startReplaceGroup(-241175093);
                TextKt.Text__4IGK_g("Assign Task", null, Color.Companion.getWhite_0d7_KjU(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 390, 0, 131066);
                composer2.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
