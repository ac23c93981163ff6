/*
 * Builds the drawing screen's top app bar inside a composable slot. The title is the shared
 * scaffold lambda from ComposableSingletons. The back handler goes into a navigation lambda. Every
 * other captured value goes into a ScreenContent actions lambda: the path lists, scope, context,
 * save callback, file name, and the bitmap, status, message and saved states.
 */
package drawing;

import android.content.Context;

import androidx.compose.material3.AppBarKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.ui.screens2.ScreenContent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CoroutineScope;

public final class DrawingScreenLambda implements Function2 {
    public final Function0 onBack;

    public final SnapshotStateList paths;

    public final CoroutineScope scope;

    public final Context context;

    public final Function2 saveCallback;

    public final String fileName;

    public final SnapshotStateList undonePaths;

    public final MutableState bitmapState;

    public final MutableState statusState;

    public final MutableState messageState;

    public final MutableState savedState;

    public DrawingScreenLambda(Function0 onBack, SnapshotStateList paths, CoroutineScope scope, Context context,
                               Function2 saveCallback, String fileName, SnapshotStateList undonePaths, MutableState bitmapState, MutableState statusState, MutableState messageState, MutableState savedState) {
        this.onBack = onBack;
        this.paths = paths;
        this.scope = scope;
        this.context = context;
        this.saveCallback = saveCallback;
        this.fileName = fileName;
        this.undonePaths = undonePaths;
        this.bitmapState = bitmapState;
        this.statusState = statusState;
        this.messageState = messageState;
        this.savedState = savedState;
    }

    @Override
    public final Object invoke(Object composerParam, Object changedParam) {
        Composer composer = (Composer) composerParam;
        int changed = (Integer) changedParam;
        // A value of 2 in the low two bits of changed means this slot's inputs are unchanged, so
        // the body may be skipped. In that case, and only if the composer agrees, skipToGroupEnd
        // is called instead. Bit 1 is passed through as the force flag.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                // Trace events are emitted only while a composition trace is being recorded. Each
                // start is paired with the traceEventEnd below.
                ComposerKt.traceEventStart(1959901976, changed, -1, "elmemex.coolplanet.ui.features.drawing.DrawingScreen.<anonymous> (DrawingScreen.kt:137)");
            }
            // rememberComposableLambda keeps each lambda across recompositions under its key. The
            // navigation and actions slots therefore keep their identity, and only their captured
            // values are refreshed.
            AppBarKt.TopAppBar_GHTll3U((Function2) ComposableSingletons.scaffoldLambda, null,
                    (Function2) ComposableLambdaKt.rememberComposableLambda(186617874, true, new androidx.compose.runtime.snapshots.e_2(onBack, 8), composer, 54),
                    (Function3) ComposableLambdaKt.rememberComposableLambda(924381065, true, new ScreenContent(paths, scope, context, saveCallback, fileName, undonePaths, bitmapState, statusState, messageState, savedState), composer, 54),
                    0.0F, null, null, null, composer, 3462, 242);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else composer.skipToGroupEnd();
        return Unit.INSTANCE;
    }
}
