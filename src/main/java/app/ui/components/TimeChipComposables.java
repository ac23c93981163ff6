/*
 * Draws one time-slot chip as a Material 3 Button labelled with the slot's start and end times.
 * The text is parsed as HH:mm and the duration in minutes is added to it. The resulting pair is
 * remembered across recompositions until text or duration changes. Colours, height, shape,
 * elevation and bottom padding depend on selected, enabled and slotCounts. When the group ends, a
 * TimeChipContent holding every argument is registered, so Compose can rerun the chip on its own.
 */
package app.ui.components;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonDefaults;
import androidx.compose.material3.ButtonElevation;
import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.unit.Dp;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import theme.AppColors;
import elmemex.coolplanet.data.dto.ChecklistItemStatus;

public abstract class TimeChipComposables {
    /**
     * text and onClick must not be null, because getClass() throws at once otherwise. changedFlags
     * holds a force bit at value 1 and then three bits per parameter in order, which the masks 6,
     * 48, 384, 3072, 24576 and 196608 select.
     */
    public static final void timeChip(String text, int duration, boolean selected, boolean enabled, kotlin.jvm.functions.Function0 onClick, boolean slotCounts, androidx.compose.runtime.Composer composer, int changedFlags) {
        text.getClass();
        onClick.getClass();
        androidx.compose.runtime.Composer composerStartRestartGroup = composer.startRestartGroup(-1410531924);
        int flags = changedFlags;
        // When the caller left a parameter's bits at zero, the composer compares the parameter
        // with the previous call. The higher bit means changed and the lower bit means same; for
        // example, a new text adds 4 and an equal text adds 2.
        if ((changedFlags & 6) == 0) {
            flags = changedFlags | (composerStartRestartGroup.changed(text) ? 4 : 2);
        }
        if ((changedFlags & 48) == 0) {
            flags |= composerStartRestartGroup.changed(duration) ? 32 : 16;
        }
        if ((changedFlags & 384) == 0) {
            flags |= composerStartRestartGroup.changed(selected) ? 256 : 128;
        }
        if ((changedFlags & 3072) == 0) {
            flags |= composerStartRestartGroup.changed(enabled) ? 2048 : 1024;
        }
        if ((changedFlags & 24576) == 0) {
            // onClick is compared by instance identity, not by equals.
            flags |= composerStartRestartGroup.changedInstance(onClick) ? 16384 : 8192;
        }
        if ((196608 & changedFlags) == 0) {
            flags |= composerStartRestartGroup.changed(slotCounts) ? 131072 : 65536;
        }
        // 74898 is the sum of every parameter's "same" bit (2+16+128+1024+8192+65536), and 74899
        // adds the force bit. The body is therefore skipped only when all six parameters are
        // unchanged and recomposition is not forced.
        if (composerStartRestartGroup.shouldExecute((74899 & flags) != 74898, flags & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1410531924, flags, -1, "elmemex.coolplanet.ui.components.TimeChip (TimeChip.kt:30)");
            }
            // The background is chosen in this priority: selected gives primary, then slotCounts
            // gives the completed-status colour, then enabled gives black, and otherwise light
            // grey.
            long containerColor = selected ? AppColors.INSTANCE.getPrimary_0d7_KjU() : slotCounts ? ChecklistItemStatus.Companion.getCompleted().getColor_0d7_KjU() : enabled ? Color.Companion.getBlack_0d7_KjU() : Color.Companion.getLightGray_0d7_KjU();
            // Text colour checks slotCounts before selected, so a selected chip with slotCounts
            // true gets dark grey text on the primary background.
            long contentColor = slotCounts ? Color.Companion.getDarkGray_0d7_KjU() : selected ? Color.Companion.getWhite_0d7_KjU() : enabled ? Color.Companion.getWhite_0d7_KjU() : Color.Companion.getDarkGray_0d7_KjU();
            // Only text and duration invalidate the cached pair; 4 in bits 1 to 3 and 32 in bits 4
            // to 6 are their "changed" states.
            int changedKeys = ((flags & 14) == 4 ? 1 : 0) | ((flags & 112) == 32 ? 1 : 0);
            Object value = composerStartRestartGroup.rememberedValue();
            if (changedKeys != 0 || value == Composer.Companion.getEmpty()) {
                // Start and end of the slot; the raw text is shown when it isn't an HH:mm time
                try {
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm");
                    LocalTime time = LocalTime.parse(text, formatter);
                    // For example, 09:00 with a duration of 30 gives 09:00 - 09:30. LocalTime
                    // wraps past midnight, so 23:30 plus 60 gives 00:30.
                    LocalTime endTime = time.plusMinutes((long) duration);
                    value = new kotlin.Pair(time.format(formatter), endTime.format(formatter));
                } catch (Exception e) {
                    // Any parse failure, such as 9:00 without the leading zero, yields the text
                    // itself with N/A as the end.
                    value = new kotlin.Pair(text, "N/A");
                }
                composerStartRestartGroup.updateRememberedValue(value);
            }
            kotlin.Pair timeRange = (kotlin.Pair) value;
            String startLabel = (String) timeRange.getFirst();
            String endLabel = (String) timeRange.getSecond();
            String label = startLabel + " - " + endLabel;
            // This remembered value has no key, so one BubbleShape is created and kept for as long
            // as this chip stays in the composition.
            Object shapeValue = composerStartRestartGroup.rememberedValue();
            if (shapeValue == Composer.Companion.getEmpty()) {
                shapeValue = new BubbleShape();
                composerStartRestartGroup.updateRememberedValue(shapeValue);
            }
            BubbleShape bubbleShape = (BubbleShape) shapeValue;
            float chipHeight = Dp.constructor_impl(36);
            // Enabled chips are 8 dp taller (44 instead of 36), and the same 8 dp is added to the
            // bottom padding below.
            float buttonHeight = enabled ? Dp.constructor_impl(Dp.constructor_impl(8) + chipHeight) : chipHeight;
            float verticalPadding = Dp.constructor_impl(8);
            // Enabled chips use the remembered BubbleShape, and disabled ones use a fully rounded
            // 50 dp corner shape.
            Shape shape = enabled ? bubbleShape : RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(50));
            ButtonColors buttonColors = ButtonDefaults.INSTANCE.buttonColors_ro_MJ88(containerColor, 0L, 0L, 0L, composerStartRestartGroup, ButtonDefaults.$stable << 12, 14);
            ButtonElevation buttonElevation = ButtonDefaults.INSTANCE.buttonElevation_R_JCAzs(enabled ? Dp.constructor_impl(4) : Dp.constructor_impl(0), 0.0f, 0.0f, 0.0f, 0.0f, composerStartRestartGroup, ButtonDefaults.$stable << 15, 30);
            androidx.compose.ui.Modifier modifier = SizeKt.height_3ABfNKs(androidx.compose.ui.Modifier.Companion, buttonHeight);
            // (flags >> 12) & 14 moves onClick's bits, which sit at 8192 and 16384, into the first
            // parameter slot of Button's changed flags.
            ButtonKt.Button(onClick, modifier, false, shape, buttonColors, buttonElevation, null, PaddingKt.PaddingValues_a9UjIt4(Dp.constructor_impl(16), verticalPadding, Dp.constructor_impl(16), enabled ? Dp.constructor_impl(Dp.constructor_impl(8) + verticalPadding) : verticalPadding), null, (kotlin.jvm.functions.Function3) ComposableLambdaKt.rememberComposableLambda(-274776676, true, new TimeChipText(label, contentColor), composerStartRestartGroup, 54), composerStartRestartGroup, ((flags >> 12) & 14) | 805306368, 324);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composerStartRestartGroup.skipToGroupEnd();
        }
        ScopeUpdateScope scopeUpdateScopeEndRestartGroup = composerStartRestartGroup.endRestartGroup();
        // A restart lambda is registered only when the composer returns a scope. That lambda
        // reruns timeChip with the original changedFlags, not the computed flags.
        if (scopeUpdateScopeEndRestartGroup != null) {
            TimeChipContent sendActionLambda = new TimeChipContent(text, duration, selected, enabled, onClick, slotCounts, changedFlags);
            scopeUpdateScopeEndRestartGroup.updateScope(sendActionLambda);
        }
    }
}
