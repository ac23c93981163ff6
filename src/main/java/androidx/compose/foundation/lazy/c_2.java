package androidx.compose.foundation.lazy;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.ui.components.CommonAlertDialogKt;
import app.ui.components.DialogType;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Restart block for showCommonAlertDialog: reruns it with the captured arguments when its scope is invalidated. */
public final class c_2 implements Function2 {
    private final Function0 onDismissRequest;
    private final DialogType dialogType;
    private final String title;
    private final String positiveButton;
    private final String message;
    private final Function0 onConfirm;
    private final Function0 onCancel;
    private final boolean dismissOnBackPress;
    private final boolean dismissOnClickOutside;
    private final int changed;
    private final int defaults;

    public c_2(Function0 onDismissRequest, DialogType dialogType, String title, String positiveButton, String message, Function0 onConfirm, Function0 onCancel, boolean dismissOnBackPress, boolean dismissOnClickOutside, int changed, int defaults) {
        this.onDismissRequest = onDismissRequest;
        this.dialogType = dialogType;
        this.title = title;
        this.positiveButton = positiveButton;
        this.message = message;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.dismissOnBackPress = dismissOnBackPress;
        this.dismissOnClickOutside = dismissOnClickOutside;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        CommonAlertDialogKt.showCommonAlertDialog(onDismissRequest, dialogType, title, positiveButton, message, onConfirm, onCancel, dismissOnBackPress, dismissOnClickOutside, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
