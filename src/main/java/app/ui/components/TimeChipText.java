/*
 * Row content of the time chip's Button. It draws the chip label as bold text in the colour that
 * timeChip chose, sized from the font_size_medium dimension resource. It skips its body when
 * Compose reports nothing changed and does not force recomposition.
 */
package app.ui.components;

import elmemex.coolplanet.R;

public final class TimeChipText implements kotlin.jvm.functions.Function3 {
    public final String text;
    /**
     * Colour packed into a long, as returned by the colour getters in timeChip, and passed
     * straight to Text.
     */
    public final long textColor;

    public TimeChipText(String text, long textColor) {
        this.text = text;
        this.textColor = textColor;
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        androidx.compose.foundation.layout.RowScope rowScope = (androidx.compose.foundation.layout.RowScope) scopeArg;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // Throws NullPointerException at once if no RowScope is supplied; the scope is not used
        // otherwise.
        rowScope.getClass();
        // The body runs unless the masked changed bits equal 16 with the force bit clear.
        if (composer.shouldExecute((intValue & 17) != 16, intValue & 1)) {
            if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                androidx.compose.runtime.ComposerKt.traceEventStart(-274776676, intValue, -1, "elmemex.coolplanet.ui.components.TimeChip.<anonymous> (TimeChip.kt:88)");
            }
            long color = this.textColor;
            androidx.compose.ui.text.font.FontWeight bold = androidx.compose.ui.text.font.FontWeight.Companion.getBold();
            // The dimension's numeric value is reused as sp, so a resource of 16 dp yields 16 sp.
            long sp = androidx.compose.ui.unit.TextUnitKt.getSp(androidx.compose.ui.res.PrimitiveResources_androidKt.dimensionResource(R.dimen.font_size_medium, composer, 0));
            // 131026 leaves bits 0, 2, 3 and 5 clear, the positions of text, colour, size and
            // weight, so every other argument takes Text's default.
            androidx.compose.material3.TextKt.Text__4IGK_g(this.text, (androidx.compose.ui.Modifier) null, color, sp, (androidx.compose.ui.text.font.FontStyle) null, bold, (androidx.compose.ui.text.font.FontFamily) null, 0L, (androidx.compose.ui.text.style.TextDecoration) null, (androidx.compose.ui.text.style.TextAlign) null, 0L, 0, false, 0, 0, (kotlin.jvm.functions.Function1) null, (androidx.compose.ui.text.TextStyle) null, composer, 196608, 0, 131026);
            if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                androidx.compose.runtime.ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
