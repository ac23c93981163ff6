/*
 * Shows a modal Compose dialog whose body is built by DialogContentLambda from the type, title,
 * message, button text and callbacks. The function follows the Compose calling convention. changed
 * carries a bit group for each parameter (6 for the first, 48 for the second, and so on). defaults
 * carries one bit for each optional parameter the caller left out. The function works out its own
 * change flags, skips the body when allowed, fills in defaults, and registers a restart object
 * that replays the same arguments on recomposition.
 */
package app.ui.components;

import android.content.Context;
import android.os.Build;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.window.AndroidDialog_androidKt;
import androidx.compose.ui.window.DialogProperties;

import coil.ComponentRegistry;
import coil.ImageLoader;
import coil.decode.ImageDecoderDecoder;
import kotlin.jvm.functions.Function0;

public abstract class CommonAlertDialogKt {
    /**
     * onDismissRequest, dialogType and title are required. positiveButton, message, onConfirm,
     * onCancel, dismissOnBackPress and dismissOnClickOutside fall back to OK, null, null, null,
     * true and true when their defaults bit (8, 16, 32, 64, 128 or 256) is set.
     */
    public static final void showCommonAlertDialog(Function0 onDismissRequest, DialogType dialogType, String title, String positiveButton, String message, Function0 onConfirm, Function0 onCancel, boolean dismissOnBackPress, boolean dismissOnClickOutside, Composer composer, int changed, int defaults) {
        // A null dismiss callback or null title throws NullPointerException at once. A null
        // dialogType throws only when its bit group must be compared.
        onDismissRequest.getClass();
        title.getClass();
        Composer startRestartGroup = composer.startRestartGroup(694281291);
        // When the caller left a parameter's bits at zero, the composer compares it with its last
        // value. 4 means changed and 2 means unchanged, shifted into that parameter's group. For
        // example, an unchanged title adds 128 and a changed one adds 256.
        int changedFlags = (changed & 6) == 0 ? (startRestartGroup.changedInstance(onDismissRequest) ? 4 : 2) | changed : changed;
        if ((changed & 48) == 0) {
            changedFlags |= startRestartGroup.changed(dialogType.ordinal()) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            changedFlags |= startRestartGroup.changed(title) ? 256 : 128;
        }
        // A defaulted parameter gets both bits of its group (3072 = 2048 + 1024), so its value is
        // never compared.
        if ((defaults & 8) != 0) {
            changedFlags |= 3072;
        } else if ((changed & 3072) == 0) {
            changedFlags |= startRestartGroup.changed(positiveButton) ? 2048 : 1024;
        }
        if ((defaults & 16) != 0) {
            changedFlags |= 24576;
        } else if ((changed & 24576) == 0) {
            changedFlags |= startRestartGroup.changed(message) ? 16384 : 8192;
        }
        if ((defaults & 32) != 0) {
            changedFlags |= 196608;
        } else if ((196608 & changed) == 0) {
            changedFlags |= startRestartGroup.changedInstance(onConfirm) ? 131072 : 65536;
        }
        if ((defaults & 64) != 0) {
            changedFlags |= 1572864;
        } else if ((changed & 1572864) == 0) {
            changedFlags |= startRestartGroup.changedInstance(onCancel) ? 1048576 : 524288;
        }
        if ((defaults & 128) != 0) {
            changedFlags |= 12582912;
        } else if ((changed & 12582912) == 0) {
            changedFlags |= startRestartGroup.changed(dismissOnBackPress) ? 8388608 : 4194304;
        }
        if ((defaults & 256) != 0) {
            changedFlags |= 100663296;
        } else if ((changed & 100663296) == 0) {
            changedFlags |= startRestartGroup.changed(dismissOnClickOutside) ? 67108864 : 33554432;
        }
        boolean resolvedDismissOnClickOutside;
        // The first argument is false only when the masked flags equal 38347922, which needs bit 0
        // to be clear. The composer then uses bit 0 to decide whether to skip.
        if (startRestartGroup.shouldExecute((changedFlags & 38347923) != 38347922, changedFlags & 1)) {
            // Defaults are filled in only when the body runs. For example, defaults 8 turns a
            // missing positiveButton into OK.
            if ((defaults & 8) != 0) {
                positiveButton = "OK";
            }
            if ((defaults & 16) != 0) {
                message = null;
            }
            if ((defaults & 32) != 0) {
                onConfirm = null;
            }
            if ((defaults & 64) != 0) {
                onCancel = null;
            }
            if ((defaults & 128) != 0) {
                dismissOnBackPress = true;
            }
            // The click-outside value is kept in its own variable so that both branches can hand
            // it to the restart object.
            resolvedDismissOnClickOutside = (defaults & 256) != 0 ? true : dismissOnClickOutside;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(694281291, changedFlags, -1, "elmemex.coolplanet.ui.components.CommonAlertDialog (CommonAlertDialog.kt:52)");
            }
            // LocalContext supplies the Android context the image loader needs.
            Context context = (Context) startRestartGroup.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            // A new image loader is built every time the body runs. Its lists are empty apart from
            // one ImageDecoderDecoder (animated images) on API 28 and later.
            ImageLoader.Builder chartBuilder = new ImageLoader.Builder(context);
            ComponentRegistry.Builder components = new ComponentRegistry.Builder();
            if (Build.VERSION.SDK_INT >= 28) {
                components.add(new ImageDecoderDecoder.Factory());
            }
            chartBuilder.components(components.build());
            ImageLoader imageLoader = chartBuilder.build();
            // DialogProperties receives back press, click outside and a third value of true. The
            // content lambda is remembered under a fixed key and captures the resolved arguments.
            // Only onDismissRequest's group (changedFlags & 14) is forwarded, with 384 added.
            AndroidDialog_androidKt.Dialog(onDismissRequest, new DialogProperties(dismissOnBackPress, resolvedDismissOnClickOutside, true), (kotlin.jvm.functions.Function2) ComposableLambdaKt.rememberComposableLambda(1295955284, true, new DialogContentLambda(dialogType, imageLoader, title, message, onConfirm, onCancel, positiveButton, onDismissRequest), startRestartGroup, 54), startRestartGroup, (changedFlags & 14) | 384, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // When skipped, the previous composition of this group stays as it was.
            startRestartGroup.skipToGroupEnd();
            resolvedDismissOnClickOutside = dismissOnClickOutside;
        }
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            // On recomposition Compose calls this restart object with the stored arguments,
            // changed and defaults. The defaults bits are unchanged, so the body fills in the same
            // defaults again.
            endRestartGroup.updateScope(new androidx.compose.foundation.lazy.c_2(onDismissRequest, dialogType, title, positiveButton, message, onConfirm, onCancel, dismissOnBackPress, resolvedDismissOnClickOutside, changed, defaults));
        }
    }
}
