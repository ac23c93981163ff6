package app.ui.components;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.CardDefaults;
import androidx.compose.material3.CardKt;
import androidx.compose.material3.ExposedDropdownMenuDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Dp;
import app.ui.SwitchedComposableLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Three dialog content lambdas share one class. kind chooses which one runs, and expandedState is
 * the state each of them reads or changes.
 */
public final class DialogContentLambda2 implements Function2 {
    // 0: delegation dialog text button, 1: filter dropdown trailing icon, otherwise: camera dialog card
    public final int kind;
    public final MutableState expandedState;

    public DialogContentLambda2(MutableState expandedState, int kind) {
        this.kind = kind;
        this.expandedState = expandedState;
    }

    @Override
    public final Object invoke(Object composerArg, Object obj) {
        int i = this.kind;
        MutableState mutableState = this.expandedState;
        Composer composerImpl = (Composer) composerArg;
        switch (i) {
            /* out until they come in: its click handler is androidx.compose.foundation.text.contextmenu.provider.c_2 kind 27 (a missing kind-switch)
               and its label ComposableSnippets.snippetE (contextmenu.b_2 kind 11, missing); the delegation dialog that shows it is missing too
            case 0:
                Composer composer = composerImpl;
                int changed = ((Number) obj).intValue();
                // When (changed & 3) == 2, nothing changed, and the body is skipped unless bit 1
                // forces it.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(27013751, changed, -1, "elmemex.coolplanet.ui.components.DelegationDialog.<anonymous> (DelegationDialog.kt:364)");
                    }
                    // The click handler is built only when the remembered slot is empty and is
                    // kept afterwards. The TextButton therefore gets the same instance on every
                    // recomposition.
                    Object composeFunction0 = composer.rememberedValue();
                    if (composeFunction0 == Composer.Companion.getEmpty()) {
                        composeFunction0 = new androidx.compose.foundation.text.contextmenu.provider.c_2(mutableState, 27);
                        composer.updateRememberedValue(composeFunction0);
                    }
                    // The button's label content is ComposableSnippets.snippetE.
                    ButtonKt.TextButton((Function0) composeFunction0, null, false, null, null, null, null, null, null, ComposableSnippets.snippetE, composer, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            */
            case 1:
                Composer composer2 = composerImpl;
                int changed2 = ((Number) obj).intValue();
                if (composer2.shouldExecute((changed2 & 3) != 2, changed2 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1805619135, changed2, -1, "elmemex.coolplanet.ui.components.FilterDropdown.<anonymous>.<anonymous> (FilterDialog.kt:155)");
                    }
                    // Reading expandedState here subscribes this lambda to it, so the trailing
                    // icon updates when the dropdown opens or closes.
                    ExposedDropdownMenuDefaults.INSTANCE.TrailingIcon(((Boolean) mutableState.getValue()).booleanValue(), null, composer2, ExposedDropdownMenuDefaults.$stable << 6, 2);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer3 = composerImpl;
                int changed3 = ((Number) obj).intValue();
                if (composer3.shouldExecute((changed3 & 3) != 2, changed3 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(592945127, changed3, -1, "elmemex.coolplanet.ui.components.dialog.CustomVideoCameraDialog.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CustomVideoCameraDialog.kt:261)");
                    }
                    // A circular white card raised 10 dp; the other colours and elevations keep
                    // the card defaults.
                    RoundedCornerShape circleShape = RoundedCornerShapeKt.getCircleShape();
                    CardDefaults cardDefaults = CardDefaults.INSTANCE;
                    long white_0d7_kjU = Color.Companion.getWhite_0d7_KjU();
                    // The card content is a remembered composable lambda, so the same instance
                    // survives recomposition. It shares expandedState with this lambda.
                    CardKt.Card(null, circleShape, cardDefaults.cardColors_ro_MJ88(white_0d7_kjU, 0L, 0L, 0L, composer3, CardDefaults.$stable << 12 | 6, 14), cardDefaults.cardElevation_aqJV_2Y(Dp.constructor_impl(10), 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, composer3, CardDefaults.$stable << 18 | 6, 62), null, (kotlin.jvm.functions.Function3) ComposableLambdaKt.rememberComposableLambda(-250493991, true, new SwitchedComposableLambda(mutableState, 3), composer3, 54), composer3, 196608, 17);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
