/*
 * Captures every argument of one call to the checklist item composable z0_2.d, plus its two change
 * masks, and replays that call when the Compose runtime restarts the scope through invoke. The
 * constructor only copies its arguments into final fields, so each invoke passes the same values
 * in the same order back to the composable, with a fresh Composer supplied by the runtime.
 */
package app.screen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.room.z0_2;

import functions.ComposeFunction2;
import functions.ValueCallback;

import util.LastActionRecord;
import util.Unit;

import elmemex.coolplanet.data.dto.ChecklistItemDetailData;

/**
 * Recomposition restart lambda: re-invokes the checklist item composable with the captured
 * arguments and change flags.
 */
public final class ChecklistItemLambda implements ComposeFunction2 {
    public final int itemId;
    public final ChecklistItemDetailData item;
    public final boolean isChecked;
    public final boolean isEditable;
    public final LastActionRecord config;
    public final String title;
    public final ValueCallback onToggle;
    public final ValueCallback onRename;
    public final ValueCallback onDelete;
    public final ValueCallback onMove;
    public final ValueCallback onOpen;
    public final ComposeFunction2 trailingContent;
    public final ValueCallback onAction;
    public final ValueCallback onDrag;
    public final boolean isSelected;
    public final ComposeFunction2 leadingContent;
    public final ComposeFunction2 footerContent;
    /**
     * These are the packed per-parameter change masks from the original call; Compose fits ten
     * parameters in one int, so these 17 parameters need two masks, with flagsB covering the last
     * seven.
     */
    public final int flagsA;
    public final int flagsB;

    public ChecklistItemLambda(int itemId, ChecklistItemDetailData item, boolean isChecked,
            boolean isEditable, LastActionRecord config, String title, ValueCallback onToggle,
            ValueCallback onRename, ValueCallback onDelete, ValueCallback onMove,
            ValueCallback onOpen, ComposeFunction2 trailingContent, ValueCallback onAction,
            ValueCallback onDrag, boolean isSelected, ComposeFunction2 leadingContent,
            ComposeFunction2 footerContent, int flagsA, int flagsB) {
        this.itemId = itemId;
        this.item = item;
        this.isChecked = isChecked;
        this.isEditable = isEditable;
        this.config = config;
        this.title = title;
        this.onToggle = onToggle;
        this.onRename = onRename;
        this.onDelete = onDelete;
        this.onMove = onMove;
        this.onOpen = onOpen;
        this.trailingContent = trailingContent;
        this.onAction = onAction;
        this.onDrag = onDrag;
        this.isSelected = isSelected;
        this.leadingContent = leadingContent;
        this.footerContent = footerContent;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Number) changed).intValue();
        // The argument order must match the composable's signature by position. The first mask
        // gets bit 0 set, which Compose reads as a forced recomposition, and both masks go through
        // updateChangedFlags before being handed on.
        z0_2.d(this.itemId, this.item, this.isChecked, this.isEditable,
            this.config, this.title, this.onToggle, this.onRename,
            this.onDelete, this.onMove, this.onOpen, this.trailingContent,
            this.onAction, this.onDrag, this.isSelected, this.leadingContent,
            this.footerContent, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.flagsA | 1),
            RecomposeScopeImplKt.updateChangedFlags(this.flagsB));
        // The result is the Unit singleton, since the composable returns nothing to the runtime.
        return Unit.INSTANCE;
    }
}
