/*
 * Renders the inside of two action-button styles as one Compose lambda, and variant picks which of
 * the two bodies runs. Each body opens a Row layout node by hand. It sets the node's measure
 * policy, composition locals, composite key hash and modifier, emits the children, then closes the
 * node with endNode, and that open, fill, close order must stay intact. The primary body places an
 * upper-cased label before an optional icon, and the secondary body places an optional icon before
 * a label. The three captured values are fixed at construction and read on every invocation, and
 * the first invoke argument is never read.
 */
package app.ui.components;

import kotlin.jvm.internal.Intrinsics;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.text.StringKt;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.intl.Locale;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;
import theme.AppTypography;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * The constructor overload sets the variant: (String, Integer, String) gives 0 and (Integer,
 * String, String) gives 1. invoke sends 0 to the first case and any other value to the default
 * case.
 */
public final class ActionButtonLambda implements Function3 {
    // 0: primary button (label, then optional icon); 1: secondary button (optional icon, then label)
    public final int variant;
    // In the secondary variant, text is the icon's content description and iconDescription is the label.
    public final String text;
    /**
     * Drawable resource id for the icon. Null leaves out both the icon and its 8 dp spacer, so the
     * row then holds only the label.
     */
    public final Integer iconRes;
    /**
     * In the primary variant this is the icon's content description, passed to Icon together with
     * the resource.
     */
    public final String iconDescription;

    public ActionButtonLambda(String text, Integer iconRes, String iconDescription) {
        this.variant = 0;
        this.text = text;
        this.iconRes = iconRes;
        this.iconDescription = iconDescription;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj2;
                // The body runs when status & 17 is not 16 (for example status 0 or 17); for
                // status 16 the first argument is false and shouldExecute decides from bit 0. When
                // it declines, skipToGroupEnd in the else branch skips the whole group.
                int status = ((Number) obj3).intValue();
                if (composer.shouldExecute((status & 17) != 16, status & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1422017719, status, -1, "elmemex.coolplanet.ui.components.PrimaryActionButton.<anonymous> (PrimaryActionButton.kt:50)");
                    }
                    Alignment.Vertical alignCenterVertically = Alignment.Companion.getCenterVertically();
                    Arrangement arrangement = Arrangement.INSTANCE;
                    Arrangement.HorizontalOrVertical arrangeCenter = arrangement.getCenter();
                    Modifier.Companion companion = Modifier.Companion;
                    // Children are centred both ways. The policy is built before the node opens
                    // because it is written into the node immediately afterwards.
                    MeasurePolicy measureHorizontal = RowKt.rowMeasurePolicy(arrangeCenter, alignCenterVertically, composer, 54);
                    int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
                    CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
                    Modifier materializedModifier = ComposedModifierKt.materializeModifier(composer, companion);
                    ComposeUiNode.Companion companion2 = ComposeUiNode.Companion;
                    final Function0 constructor = companion2.getConstructor();
                    if (composer.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }
                    // startReusableNode is matched by endNode further down. A new node is created
                    // only while the composer is inserting; otherwise the existing node is reused
                    // in place.
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    Composer nodeComposer = Updater.constructor_impl(composer);
                    Updater.set_impl(nodeComposer, measureHorizontal, (Function2) companion2.getSetMeasurePolicy());
                    Updater.set_impl(nodeComposer, localMap, (Function2) companion2.getSetResolvedCompositionLocals());
                    // The key hash is written only on first insertion or when it differs from the
                    // remembered value. For example, remembered 42 and current 42 skips both
                    // lines, so an unchanged hash causes no node update.
                    if (nodeComposer.getInserting() || !Intrinsics.areEqual(nodeComposer.rememberedValue(), Integer.valueOf(compositeKeyHash))) {
                        nodeComposer.updateRememberedValue(Integer.valueOf(compositeKeyHash));
                        nodeComposer.apply(Integer.valueOf(compositeKeyHash), companion2.getSetCompositeKeyHash());
                    }
                    Updater.set_impl(nodeComposer, materializedModifier, (Function2) companion2.getSetModifier());
                    RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
                    Locale locale = Locale.Companion.getCurrent();
                    // Upper-casing follows the current locale, so the same text can render
                    // differently under different device locales. The text field itself keeps its
                    // original case.
                    String upperText = StringKt.toUpperCase(this.text, locale);
                    // The label is drawn white at 26 sp, bold, in the app font family, and always
                    // comes before any icon.
                    TextKt.Text__4IGK_g(upperText, null, Color.Companion.getWhite_0d7_KjU(), TextUnitKt.getSp(26), null, FontWeight.Companion.getBold(), AppFonts.bebasNeueFamily, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1772928, 0, 130962);
                    // The two branches open replace groups under different keys, so the composer
                    // can tell the with-icon and without-icon shapes apart when iconRes switches
                    // between null and non-null. The single endReplaceGroup below closes whichever
                    // group was opened.
                    if (this.iconRes != null) {
                        composer.startReplaceGroup(1606472995);
                        // An 8 dp gap separates the label from the 16 dp square icon.
                        SpacerKt.Spacer(SizeKt.width_3ABfNKs(companion, Dp.constructor_impl(8)), composer, 6);
                        IconKt.Icon_ww6aTOc(PainterResources_androidKt.painterResource(this.iconRes, composer, 0), this.iconDescription, SizeKt.size_3ABfNKs(companion, Dp.constructor_impl(16)), 0L, composer, 384, 8);
                    } else {
                        composer.startReplaceGroup(1604008061);
                    }
                    composer.endReplaceGroup();
                    // Closes the Row node; this must come after the replace group is closed,
                    // because that group is nested inside the node.
                    composer.endNode();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj2;
                int status2 = ((Number) obj3).intValue();
                // Same skip test as the primary body, using the same bit layout.
                if (composer2.shouldExecute((status2 & 17) != 16, status2 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1867535296, status2, -1, "elmemex.coolplanet.ui.components.SecondaryActionButton.<anonymous> (SecondaryActionButton.kt:55)");
                    }
                    Alignment.Vertical alignCenterVertically2 = Alignment.Companion.getCenterVertically();
                    Arrangement arrangement2 = Arrangement.INSTANCE;
                    Arrangement.HorizontalOrVertical arrangeCenter2 = arrangement2.getCenter();
                    Modifier.Companion companion3 = Modifier.Companion;
                    MeasurePolicy measureHorizontal2 = RowKt.rowMeasurePolicy(arrangeCenter2, alignCenterVertically2, composer2, 54);
                    int compositeKeyHash2 = ComposablesKt.getCurrentCompositeKeyHash(composer2, 0);
                    CompositionLocalMap localMap2 = composer2.getCurrentCompositionLocalMap();
                    Modifier materializedModifier2 = ComposedModifierKt.materializeModifier(composer2, companion3);
                    ComposeUiNode.Companion companion4 = ComposeUiNode.Companion;
                    final Function0 constructor2 = companion4.getConstructor();
                    if (composer2.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }
                    composer2.startReusableNode();
                    if (composer2.getInserting()) {
                        composer2.createNode(constructor2);
                    } else {
                        composer2.useNode();
                    }
                    Composer nodeComposer2 = Updater.constructor_impl(composer2);
                    Updater.set_impl(nodeComposer2, measureHorizontal2, (Function2) companion4.getSetMeasurePolicy());
                    Updater.set_impl(nodeComposer2, localMap2, (Function2) companion4.getSetResolvedCompositionLocals());
                    if (nodeComposer2.getInserting() || !Intrinsics.areEqual(nodeComposer2.rememberedValue(), Integer.valueOf(compositeKeyHash2))) {
                        nodeComposer2.updateRememberedValue(Integer.valueOf(compositeKeyHash2));
                        nodeComposer2.apply(Integer.valueOf(compositeKeyHash2), companion4.getSetCompositeKeyHash());
                    }
                    Updater.set_impl(nodeComposer2, materializedModifier2, (Function2) companion4.getSetModifier());
                    RowScopeInstance rowScope2 = RowScopeInstance.INSTANCE;
                    // Here the icon comes first and uses text as its content description, followed
                    // by the 8 dp gap. As in the primary body, distinct replace-group keys mark
                    // the two shapes.
                    if (this.iconRes != null) {
                        composer2.startReplaceGroup(2078196478);
                        IconKt.Icon_ww6aTOc(PainterResources_androidKt.painterResource(this.iconRes, composer2, 0), this.text, SizeKt.size_3ABfNKs(companion3, Dp.constructor_impl(16)), 0L, composer2, 384, 8);
                        SpacerKt.Spacer(SizeKt.width_3ABfNKs(companion3, Dp.constructor_impl(8)), composer2, 6);
                    } else {
                        composer2.startReplaceGroup(2075544614);
                    }
                    composer2.endReplaceGroup();
                    // The label, taken from iconDescription, is emitted after the icon group
                    // closes, so it appears in both shapes. It is white, uses the labelMedium
                    // style of the app typography, and is not upper-cased.
                    TextKt.Text__4IGK_g(this.iconDescription, null, Color.Companion.getWhite_0d7_KjU(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTypography.typography.getLabelMedium(), composer2, 384, 0, 65530);
                    composer2.endNode();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * The leading Integer parameter is what distinguishes this overload from the primary
     * constructor when it is called.
     */
    public ActionButtonLambda(Integer iconRes, String text, String iconDescription) {
        this.variant = 1;
        this.iconRes = iconRes;
        this.text = text;
        this.iconDescription = iconDescription;
    }
}
