/*
 * Restart lambda for AppStyledTextFieldKt.AppStyledTextField. It stores every argument of one
 * text-field call and replays it with the Composer that Compose passes when the scope reruns.
 * Thirteen ordinary arguments are kept, followed by two flag words and a default mask for the
 * trailing parameters.
 */
package app.ui.components;

import androidx.compose.foundation.text.KeyboardActions;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.input.VisualTransformation;

public final class TimeSlotTextField implements kotlin.jvm.functions.Function2 {
    public final String label;
    public final kotlin.jvm.functions.Function1 onValueChange;
    public final String placeholder;
    public final Modifier modifier;
    /**
     * Passed as AppStyledTextField's fifth ordinary argument, between modifier and
     * keyboardOptions, not as a flag word, and it gets no updateChangedFlags processing.
     */
    public final int changedFlags;
    public final KeyboardOptions keyboardOptions;
    public final KeyboardActions keyboardActions;
    public final boolean enabled;
    public final boolean readOnly;
    public final boolean isError;
    public final String suffix;
    public final VisualTransformation visualTransformation;
    public final TextFieldColors colors;
    /**
     * changedFlags1 and changedFlags2 become the two flag arguments after the Composer; only
     * changedFlags1 has the force bit added.
     */
    public final int changedFlags1;
    public final int changedFlags2;
    /**
     * Passed on untouched as the last argument.
     */
    public final int defaultMask;

    public TimeSlotTextField(String label, kotlin.jvm.functions.Function1 onValueChange, String placeholder, Modifier modifier, int changedFlags, KeyboardOptions keyboardOptions, KeyboardActions keyboardActions, boolean enabled, boolean readOnly, boolean isError, String suffix, VisualTransformation visualTransformation, TextFieldColors colors, int changedFlags1, int changedFlags2, int defaultMask) {
        this.label = label;
        this.onValueChange = onValueChange;
        this.placeholder = placeholder;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.keyboardOptions = keyboardOptions;
        this.keyboardActions = keyboardActions;
        this.enabled = enabled;
        this.readOnly = readOnly;
        this.isError = isError;
        this.suffix = suffix;
        this.visualTransformation = visualTransformation;
        this.colors = colors;
        this.changedFlags1 = changedFlags1;
        this.changedFlags2 = changedFlags2;
        this.defaultMask = defaultMask;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int intValue = ((Number) changedArg).intValue();
        String label = this.label;
        kotlin.jvm.functions.Function1 onValueChange = this.onValueChange;
        String placeholder = this.placeholder;
        Modifier modifier = this.modifier;
        int changedFlags = this.changedFlags;
        KeyboardOptions keyboardOptions = this.keyboardOptions;
        KeyboardActions keyboardActions = this.keyboardActions;
        boolean enabled = this.enabled;
        boolean readOnly = this.readOnly;
        boolean isError = this.isError;
        String suffix = this.suffix;
        VisualTransformation visualTransformation = this.visualTransformation;
        TextFieldColors colors = this.colors;
        // Both stored words go through updateChangedFlags, but only the first is ORed with 1.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1 | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        // The order here must match AppStyledTextField's parameter list, and the constructor
        // follows the same order, so a new parameter has to be added to the fields, the
        // constructor and this call together.
        AppStyledTextFieldKt.AppStyledTextField(label, onValueChange, placeholder, modifier, changedFlags, keyboardOptions, keyboardActions, enabled, readOnly, isError, suffix, visualTransformation, colors, (Composer) composerArg, updateChangedFlags, updateChangedFlags2, this.defaultMask);
        return kotlin.Unit.INSTANCE;
    }
}
