/*
 * Holds the 28 arguments of a ContentAreaBody.ListContent call and three change masks, and replays
 * that call when the Compose runtime restarts its recompose scope. Construction is a plain field
 * copy with no checks, so null lists, maps or callbacks reach ListContent unchanged. On each
 * invoke the runtime supplies the Composer, the stored masks are adjusted, and the call runs with
 * the captured values in parameter order.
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
 * Recomposition restart lambda: re-invokes {@link ContentAreaBody#ListContent} with the captured
 * arguments and change flags.
 */
public final class ListScreenLambda implements ComposeFunction2 {
    /**
     * The fields mirror ListContent's parameters one for one; adding or reordering a parameter
     * there means changing the field, the constructor and the invoke call together.
     */
    public final boolean isOpen;
    public final List items;
    public final LocalTime timestamp;
    public final String label;
    public final ChecklistItemDetailViewModel uiState;
    public final LazyListState listState;
    public final float scrollFraction;
    public final LazyListState detailListState;
    public final Map lookup;
    public final List entries;
    public final boolean isLoading;
    public final boolean isReadOnly;
    public final LastActionRecord config;
    public final String caption;
    public final ValueCallback onSave;
    public final ValueCallback onDelete;
    public final ValueCallback onEdit;
    public final ValueCallback onShare;
    public final ValueCallback onToggle;
    public final ComposeFunction2 headerContent;
    public final ValueCallback onOpen;
    public final ValueCallback onSelect;
    public final ComposeFunction2 trailingContent;
    public final boolean isSelected;
    public final Map extras;
    public final ValueCallback onRefresh;
    public final ComposeFunction2 footerContent;
    public final boolean isExpanded;
    /**
     * Compose packs ten parameters into each mask int, so 28 parameters need three. flagsC covers
     * the last eight, onOpen through isExpanded.
     */
    public final int flagsA;
    public final int flagsB;
    public final int flagsC;

    /**
     * The constructor does no validation or copying. The lists and maps are shared by reference
     * with whoever built the lambda, so later changes to them show up in the replayed call.
     */
    public ListScreenLambda(boolean isOpen, List items, LocalTime timestamp, String label,
            ChecklistItemDetailViewModel uiState, LazyListState listState,
            float scrollFraction, LazyListState detailListState, Map lookup, List entries,
            boolean isLoading, boolean isReadOnly, LastActionRecord config,
            String caption, ValueCallback onSave, ValueCallback onDelete,
            ValueCallback onEdit, ValueCallback onShare, ValueCallback onToggle,
            ComposeFunction2 headerContent, ValueCallback onOpen,
            ValueCallback onSelect, ComposeFunction2 trailingContent, boolean isSelected, Map extras,
            ValueCallback onRefresh, ComposeFunction2 footerContent, boolean isExpanded,
            int flagsA, int flagsB, int flagsC) {
        this.isOpen = isOpen;
        this.items = items;
        this.timestamp = timestamp;
        this.label = label;
        this.uiState = uiState;
        this.listState = listState;
        this.scrollFraction = scrollFraction;
        this.detailListState = detailListState;
        this.lookup = lookup;
        this.entries = entries;
        this.isLoading = isLoading;
        this.isReadOnly = isReadOnly;
        this.config = config;
        this.caption = caption;
        this.onSave = onSave;
        this.onDelete = onDelete;
        this.onEdit = onEdit;
        this.onShare = onShare;
        this.onToggle = onToggle;
        this.headerContent = headerContent;
        this.onOpen = onOpen;
        this.onSelect = onSelect;
        this.trailingContent = trailingContent;
        this.isSelected = isSelected;
        this.extras = extras;
        this.onRefresh = onRefresh;
        this.footerContent = footerContent;
        this.isExpanded = isExpanded;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
        this.flagsC = flagsC;
    }

    /**
     * The runtime calls this with the active Composer and a boxed int. The masks passed on come
     * from the fields, not from that int, and a null second argument would throw on unboxing.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Number) changed).intValue();
        // Only flagsA gets bit 0 ORed in, the force bit in Compose's mask layout, so the restarted
        // ListContent recomposes even when its inputs compare equal. All three masks pass through
        // updateChangedFlags.
        ContentAreaBody.ListContent(this.isOpen, this.items, this.timestamp,
            this.label, this.uiState, this.listState, this.scrollFraction,
            this.detailListState, this.lookup, this.entries, this.isLoading,
            this.isReadOnly, this.config, this.caption, this.onSave,
            this.onDelete, this.onEdit, this.onShare, this.onToggle,
            this.headerContent, this.onOpen, this.onSelect, this.trailingContent,
            this.isSelected, this.extras, this.onRefresh, this.footerContent,
            this.isExpanded, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.flagsA | 1),
            RecomposeScopeImplKt.updateChangedFlags(this.flagsB),
            RecomposeScopeImplKt.updateChangedFlags(this.flagsC));
        // Returns the Unit singleton because ListContent yields no value.
        return Unit.INSTANCE;
    }
}
