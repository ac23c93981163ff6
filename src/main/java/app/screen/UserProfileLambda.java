/*
 * Captures all 38 arguments of a MainContent.UserProfileContent call and four change masks, and
 * re-issues that call when the Compose runtime restarts its recompose scope. The object is
 * immutable after construction: invoke reads only final fields and the Composer the runtime
 * passes, so every restart repeats the same arguments in the same positions with the masks
 * adjusted.
 */
package app.screen;

import androidx.compose.foundation.layout.PaddingValues;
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

import elmemex.coolplanet.data.dto.UserDto;

/**
 * Recomposition restart lambda: re-invokes {@link MainContent#UserProfileContent} with the captured
 * arguments and change flags.
 */
public final class UserProfileLambda implements ComposeFunction2 {
    /**
     * Field names follow the callee's parameters, but invoke passes them by position, so the
     * argument order in the call is what must match UserProfileContent's signature. Reordering
     * these declarations alone changes nothing.
     */
    public final PaddingValues contentPadding;
    public final String title;
    public final UserDto user;
    public final String secondaryText;
    public final String avatarUrl;
    public final String note;
    /**
     * rating is the only double here and scrollFraction the only float. Both are stored as
     * primitives and passed straight back on restart, so no boxing or conversion happens between
     * capture and replay.
     */
    public final double rating;
    public final boolean isActive;
    public final List tags;
    public final LocalTime updatedAt;
    public final String summary;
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
    public final ValueCallback onOpen;
    public final ValueCallback onSelect;
    public final boolean isSelected;
    public final String subject;
    public final ComposeFunction2 bodyContent;
    public final boolean isExpanded;
    public final Map extras;
    public final ValueCallback onRefresh;
    public final ComposeFunction2 trailingContent;
    public final boolean isHighlighted;
    public final boolean isPinned;
    /**
     * With ten parameter slots per mask int, 38 parameters take four ints. flagsA to flagsC cover
     * ten each, and flagsD covers the last eight, subject through isPinned.
     */
    public final int flagsA;
    public final int flagsB;
    public final int flagsC;
    public final int flagsD;

    /**
     * The constructor copies references and primitives with no validation, so nulls and shared
     * mutable lists or maps pass straight through to the replayed call.
     */
    public UserProfileLambda(PaddingValues contentPadding, String title, UserDto user, String secondaryText,
            String avatarUrl, String note, double rating, boolean isActive, List tags,
            LocalTime updatedAt, String summary, ChecklistItemDetailViewModel uiState,
            LazyListState listState, float scrollFraction, LazyListState detailListState,
            Map lookup, List entries, boolean isLoading, boolean isReadOnly,
            LastActionRecord config, String label, ValueCallback onSave,
            ValueCallback onDelete, ValueCallback onEdit, ValueCallback onShare,
            ValueCallback onToggle, ComposeFunction2 headerContent, ValueCallback onOpen,
            ValueCallback onSelect, boolean isSelected, String subject,
            ComposeFunction2 bodyContent, boolean isExpanded, Map extras,
            ValueCallback onRefresh, ComposeFunction2 trailingContent, boolean isHighlighted,
            boolean isPinned, int flagsA, int flagsB, int flagsC, int flagsD) {
        this.contentPadding = contentPadding;
        this.title = title;
        this.user = user;
        this.secondaryText = secondaryText;
        this.avatarUrl = avatarUrl;
        this.note = note;
        this.rating = rating;
        this.isActive = isActive;
        this.tags = tags;
        this.updatedAt = updatedAt;
        this.summary = summary;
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
        this.onOpen = onOpen;
        this.onSelect = onSelect;
        this.isSelected = isSelected;
        this.subject = subject;
        this.bodyContent = bodyContent;
        this.isExpanded = isExpanded;
        this.extras = extras;
        this.onRefresh = onRefresh;
        this.trailingContent = trailingContent;
        this.isHighlighted = isHighlighted;
        this.isPinned = isPinned;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
        this.flagsC = flagsC;
        this.flagsD = flagsD;
    }

    /**
     * The runtime calls this on restart. The boxed second argument is unboxed as a Number, which
     * throws if it is null, and the first argument is cast to Composer.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Number) changed).intValue();
        // Only flagsA has bit 0 ORed in, the bit Compose treats as forced recomposition, so
        // UserProfileContent runs its body instead of skipping. All four masks pass through
        // updateChangedFlags so the stored parameter states suit a restarted call.
        MainContent.UserProfileContent(this.contentPadding, this.title, this.user, this.secondaryText,
            this.avatarUrl, this.note, this.rating, this.isActive, this.tags,
            this.updatedAt, this.summary, this.uiState, this.listState,
            this.scrollFraction, this.detailListState, this.lookup, this.entries,
            this.isLoading, this.isReadOnly, this.config, this.label,
            this.onSave, this.onDelete, this.onEdit, this.onShare,
            this.onToggle, this.headerContent, this.onOpen, this.onSelect,
            this.isSelected, this.subject, this.bodyContent, this.isExpanded,
            this.extras, this.onRefresh, this.trailingContent, this.isHighlighted,
            this.isPinned, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.flagsA | 1),
            RecomposeScopeImplKt.updateChangedFlags(this.flagsB),
            RecomposeScopeImplKt.updateChangedFlags(this.flagsC),
            RecomposeScopeImplKt.updateChangedFlags(this.flagsD));
        // Returns the Unit singleton because the composable produces no value.
        return Unit.INSTANCE;
    }
}
