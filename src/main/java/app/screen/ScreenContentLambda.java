/*
 * Stores the 31 arguments of a ContentArea.ScreenContent call together with four change masks and
 * replays that call whenever the Compose runtime restarts the enclosing recompose scope. The
 * constructor is a straight field copy, invoke supplies the runtime's Composer, and the masks are
 * adjusted before the call, so the composable sees the same captured values each time this
 * instance runs.
 */
package app.screen;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.time.LocalTime;
import java.util.List;
import java.util.Map;

import app.checklist.ui.ChecklistItemDetailViewModel;

import functions.ComposeFunction2;
import functions.ValueCallback;

import util.LastActionRecord;
import util.Unit;

/**
 * Recomposition restart lambda: re-invokes {@link ContentArea#ScreenContent} with the captured
 * arguments and change flags.
 */
public final class ScreenContentLambda implements ComposeFunction2 {
    /**
     * Each field matches one ScreenContent parameter, but invoke passes them by position, so the
     * argument order in the call must stay aligned with the callee's signature whenever either
     * side changes.
     */
    public final boolean isEnabled;
    public final String title;
    public final boolean isCompleted;
    public final List items;
    public final LocalTime time;
    public final String subtitle;
    public final ChecklistItemDetailViewModel uiState;
    public final LazyListState listState;
    public final float scrollFraction;
    public final LazyListState detailListState;
    public final Map lookup;
    public final List entries;
    public final boolean isLoading;
    public final boolean isReadOnly;
    public final LastActionRecord config;
    public final String label;
    public final ValueCallback onSave;
    public final ValueCallback onDelete;
    public final ValueCallback onEdit;
    public final ValueCallback onShare;
    public final ValueCallback onToggle;
    public final ComposeFunction2 headerContent;
    public final ValueCallback onSelect;
    public final ValueCallback onDismiss;
    public final ComposeFunction2 footerContent;
    public final boolean isSelected;
    public final Map extras;
    public final ValueCallback onRefresh;
    public final ComposeFunction2 trailingContent;
    public final boolean isExpanded;
    public final boolean isHighlighted;
    /**
     * At ten parameters per mask int, 31 parameters need four masks. flagsD carries the state of
     * only the last parameter, isHighlighted, while flagsA to flagsC cover ten parameters each.
     */
    public final int flagsA;
    public final int flagsB;
    public final int flagsC;
    public final int flagsD;

    /**
     * No checks are made here. The booleans, the float and the LocalTime are stored as given,
     * callback or content fields may be null if the caller passed null, and the lists and maps are
     * kept by reference.
     */
    public ScreenContentLambda(boolean isEnabled, String title, boolean isCompleted, List items,
            LocalTime time, String subtitle, ChecklistItemDetailViewModel uiState,
            LazyListState listState, float scrollFraction, LazyListState detailListState,
            Map lookup, List entries, boolean isLoading, boolean isReadOnly,
            LastActionRecord config, String label, ValueCallback onSave,
            ValueCallback onDelete, ValueCallback onEdit, ValueCallback onShare,
            ValueCallback onToggle, ComposeFunction2 headerContent, ValueCallback onSelect,
            ValueCallback onDismiss, ComposeFunction2 footerContent, boolean isSelected,
            Map extras, ValueCallback onRefresh, ComposeFunction2 trailingContent,
            boolean isExpanded, boolean isHighlighted, int flagsA, int flagsB,
            int flagsC, int flagsD) {
        this.isEnabled = isEnabled;
        this.title = title;
        this.isCompleted = isCompleted;
        this.items = items;
        this.time = time;
        this.subtitle = subtitle;
        this.uiState = uiState;
        this.listState = listState;
        this.scrollFraction = scrollFraction;
        this.detailListState = detailListState;
        this.lookup = lookup;
        this.entries = entries;
        this.isLoading = isLoading;
        this.isReadOnly = isReadOnly;
        this.config = config;
        this.label = label;
        this.onSave = onSave;
        this.onDelete = onDelete;
        this.onEdit = onEdit;
        this.onShare = onShare;
        this.onToggle = onToggle;
        this.headerContent = headerContent;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.footerContent = footerContent;
        this.isSelected = isSelected;
        this.extras = extras;
        this.onRefresh = onRefresh;
        this.trailingContent = trailingContent;
        this.isExpanded = isExpanded;
        this.isHighlighted = isHighlighted;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
        this.flagsC = flagsC;
        this.flagsD = flagsD;
    }

    /**
     * This is the runtime's restart entry point. The first argument must be a Composer or the cast
     * fails with ClassCastException, and the second is unboxed as a Number, so it must not be
     * null.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Number) changed).intValue();
        // flagsA | 1 sets the force bit that Compose reserves at bit 0 of the first mask, making
        // ScreenContent recompose rather than skip. flagsB to flagsD carry only the later
        // parameters' states and go through updateChangedFlags without it.
        ContentArea.ScreenContent(this.isEnabled, this.title, this.isCompleted, this.items, this.time,
            this.subtitle, this.uiState, this.listState, this.scrollFraction,
            this.detailListState, this.lookup, this.entries, this.isLoading, this.isReadOnly,
            this.config, this.label, this.onSave, this.onDelete, this.onEdit,
            this.onShare, this.onToggle, this.headerContent, this.onSelect,
            this.onDismiss, this.footerContent, this.isSelected, this.extras,
            this.onRefresh, this.trailingContent, this.isExpanded, this.isHighlighted,
            (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.flagsA | 1),
            RecomposeScopeImplKt.updateChangedFlags(this.flagsB),
            RecomposeScopeImplKt.updateChangedFlags(this.flagsC),
            RecomposeScopeImplKt.updateChangedFlags(this.flagsD));
        // The Unit singleton stands for no result, matching ComposeFunction2's Object return type.
        return Unit.INSTANCE;
    }
}
