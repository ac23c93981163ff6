/*
 * Restart lambda that Compose keeps for a search field and calls again with a new Composer when
 * that scope must recompose. Kind 0 re-enters SearchFieldKt.searchField and any other kind
 * re-enters BranchStatusScreenKt.SearchField, each with the captured label, callback and content.
 */
package app.ui.components;

import androidx.compose.runtime.RecomposeScopeImplKt;

public final class RestartableTimeSlotText implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final String label;
    public final kotlin.jvm.functions.Function1 onClick;
    public final kotlin.jvm.functions.Function0 content;
    public final int changedFlags;

    public RestartableTimeSlotText(String label, kotlin.jvm.functions.Function1 onClick, kotlin.jvm.functions.Function0 content, int changedFlags, int kind) {
        this.kind = kind;
        this.label = label;
        this.onClick = onClick;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Number) changedArg).intValue();
        switch (kind) {
            case 0:
                // ORing 1, the force bit, into the saved flags makes the restarted call recompose
                // instead of skipping. The changed value from changedArg is unboxed but not used.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                SearchFieldKt.searchField(label, onClick, content, composer, updateChangedFlags);
                break;
            default:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                app.branch.status.BranchStatusScreenKt.SearchField(label, onClick, content, composer, updateChangedFlags2);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
