/*
 * Renders one item of a lazy list for each index. It reads the status at that index from the
 * captured history list and remembers a ChecklistLinkAction built from the captured values and
 * that status. It then passes the status and the action to BranchStatusRow. Compose change flags
 * decide whether the item body runs or is skipped.
 */
package app.branch.status;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;

import java.util.List;

import functions.FourArgLambda;
import functions.ValueCallback;

import navhost.NavigationHost;

import util.UnitValue;

public final class ChecklistItemContent implements FourArgLambda {
    public final List $history;
    public final String $listType;
    public final boolean $isGrooming;
    public final NavigationHost $navController;
    public final int $user_id;
    public final String $userId;
    public final State $dateString;

    public ChecklistItemContent(List history, String listType, boolean isGrooming, NavigationHost navController, int user_id, String userId, State dateString) {
        this.$history = history;
        this.$listType = listType;
        this.$isGrooming = isGrooming;
        this.$navController = navController;
        this.$user_id = user_id;
        this.$userId = userId;
        this.$dateString = dateString;
    }

    @Override
    public final Object invoke(Object scopeArg, Object indexArg, Object composerArg, Object changedArg) {
        LazyItemScope scope = (LazyItemScope) scopeArg;
        int index = ((Number) indexArg).intValue();
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        int dirty;
        // Bits 0x6 describe the scope argument. When the caller sent no information, the composer
        // is asked, and 4 (changed) or 2 (same) is recorded.
        if ((changed & 6) == 0) {
            dirty = (composer.changed(scope) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // Bits 0x30 do the same for the index, with 32 meaning changed and 16 meaning same.
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(index) ? 32 : 16;
        }
        // The body is skipped only when dirty & 0x93 equals 146, meaning scope bits 2 and index
        // bits 16 (both unchanged) plus bit 0x80. Any other combination runs it.
        if (composer.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
            }
            // The index comes from the lazy list, so it must be within the history list's bounds,
            // or get throws.
            DisplayableBranchStatus2 status = (DisplayableBranchStatus2) this.$history.get(index);
            composer.startReplaceGroup(710231042);
            // Non-short-circuit | makes every changed check run on each pass, so the composer
            // reads the same slots every time.
            boolean invalid = composer.changed(this.$listType) | composer.changed(this.$isGrooming)
                    | composer.changedInstance(this.$navController) | composer.changed(this.$user_id)
                    | composer.changed(this.$userId) | composer.changed(status) | composer.changed(this.$dateString);
            Object action = composer.rememberedValue();
            // Rebuilds the click action only when one of its inputs changed
            if (invalid || action == Composer.Companion.getEmpty()) {
                ChecklistLinkAction linkAction = new ChecklistLinkAction(this.$listType, this.$isGrooming, this.$navController, this.$user_id, this.$userId, status, this.$dateString);
                composer.updateRememberedValue(linkAction);
                action = linkAction;
            }
            // Passes 0 as the changed flags, so BranchStatusRow works out its own argument
            // changes.
            BranchStatusScreenKt.BranchStatusRow(status, (ValueCallback) action, composer, 0);
            composer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Nothing changed, so the previously emitted content for this item is kept.
            composer.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }
}
