/*
 * Holds one frozen set of arguments for StartTordaRaListContent and replays them on request. The
 * constructor copies each argument into a final field. invoke, called by the Compose runtime with
 * a composer, passes the fields back in the same order, followed by that composer and the five
 * captured change-flag words. Nothing is recomputed between capture and replay. Lists and maps are
 * kept by reference, so later changes to their contents are visible on replay.
 */
package app.zenvitix;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import app.checklist2.UiResult;
import functions.ComposeFunction0;
import functions.ComposeFunction2;
import functions.ValueCallback;
import navigation.NavigationHost;
import util.LastActionRecord;
import util.Unit;
import elmemex.coolplanet.data.dto.UserDto;

/**
 * Restartable wrapper around StartTordaRaListContent. It holds every argument of one call so
 * the runtime can replay that exact call when only this scope has to recompose.
 */
public final class ChecklistItemComposable implements ComposeFunction2 {
    public final NavigationHost stateHolder;
    public final String label;
    public final String subtitle;
    public final List items;
    public final boolean isEnabled;
    public final double progress;
    public final String description;
    public final UiResult uiModel;
    public final UserDto user;
    public final boolean isEditable;
    public final String assignee;
    /**
     * dateState and selectionState share the LastActionRecord type, so swapping them would still
     * compile; check their places in the call by hand.
     */
    public final LastActionRecord dateState;
    /**
     * Callback fields come in three shapes: ValueCallback takes one argument, ComposeFunction2
     * takes two and ComposeFunction0 takes none. Each must keep the type that
     * StartTordaRaListContent declares in its slot.
     */
    public final ValueCallback onToggle;
    public final ValueCallback onEdit;
    public final ValueCallback onDelete;
    public final ComposeFunction2 onRename;
    public final ValueCallback onSelect;
    public final ValueCallback onDrag;
    public final boolean isExpanded;
    public final boolean isChecked;
    public final ComposeFunction2 onCheck;
    public final ValueCallback onMove;
    /**
     * labels, items, attachments and comments use raw collection types, so their elements are not
     * type-checked here; whatever the caller put in reaches StartTordaRaListContent unchanged.
     */
    public final Map labels;
    public final boolean isVisible;
    public final ValueCallback onLongPress;
    public final String notes;
    public final ValueCallback onAttach;
    public final String imageUri;
    public final ValueCallback onImageClick;
    public final ComposeFunction2 onRemove;
    public final boolean isRequired;
    public final ValueCallback onComplete;
    public final String status;
    public final ValueCallback onStatusChange;
    public final boolean isOverdue;
    public final List attachments;
    public final List comments;
    /**
     * dueDate is an immutable LocalDate, so unlike the collections it cannot change between
     * capture and replay.
     */
    public final LocalDate dueDate;
    public final boolean isPriority;
    public final String category;
    public final ComposeFunction0 onDismiss;
    public final ValueCallback onConfirm;
    public final ValueCallback onCancel;
    public final ValueCallback onHelp;
    public final String hint;
    public final String placeholder;
    public final ComposeFunction0 onAdd;
    public final LastActionRecord selectionState;
    public final ComposeFunction0 onClose;
    /**
     * Compose change-flag words from the capturing call, in order. They are stored as given and
     * only read in invoke.
     */
    public final int changedFlags0;
    public final int changedFlags1;
    public final int changedFlags2;
    public final int changedFlags3;
    public final int changedFlags4;

    /**
     * Parameter order matches both the field list and the replayed call. A new argument of
     * StartTordaRaListContent needs the same position in all three, and the last five ints must
     * stay the flag words.
     */
    public ChecklistItemComposable(NavigationHost stateHolder, String label, String subtitle, List items,
                                   boolean isEnabled, double progress, String description,
                                   UiResult uiModel, UserDto user, boolean isEditable, String assignee, LastActionRecord dateState, ValueCallback onToggle,
                                   ValueCallback onEdit, ValueCallback onDelete, ComposeFunction2 onRename,
                                   ValueCallback onSelect, ValueCallback onDrag, boolean isExpanded, boolean isChecked, ComposeFunction2 onCheck,
                                   ValueCallback onMove, Map labels, boolean isVisible, ValueCallback onLongPress, String notes,
                                   ValueCallback onAttach, String imageUri, ValueCallback onImageClick, ComposeFunction2 onRemove,
                                   boolean isRequired, ValueCallback onComplete, String status, ValueCallback onStatusChange, boolean isOverdue,
                                   List attachments, List comments, LocalDate dueDate,
                                   boolean isPriority, String category, ComposeFunction0 onDismiss, ValueCallback onConfirm,
                                   ValueCallback onCancel, ValueCallback onHelp, String hint, String placeholder, ComposeFunction0 onAdd,
                                   LastActionRecord selectionState, ComposeFunction0 onClose,
                                   int changed, int changed1, int changed2, int changed3, int changed4) {
        // Plain reference copies with no null checks, so null arguments are stored and passed on
        // as they are.
        this.stateHolder = stateHolder;
        this.label = label;
        this.subtitle = subtitle;
        this.items = items;
        this.isEnabled = isEnabled;
        this.progress = progress;
        this.description = description;
        this.uiModel = uiModel;
        this.user = user;
        this.isEditable = isEditable;
        this.assignee = assignee;
        this.dateState = dateState;
        this.onToggle = onToggle;
        this.onEdit = onEdit;
        this.onDelete = onDelete;
        this.onRename = onRename;
        this.onSelect = onSelect;
        this.onDrag = onDrag;
        this.isExpanded = isExpanded;
        this.isChecked = isChecked;
        this.onCheck = onCheck;
        this.onMove = onMove;
        this.labels = labels;
        this.isVisible = isVisible;
        this.onLongPress = onLongPress;
        this.notes = notes;
        this.onAttach = onAttach;
        this.imageUri = imageUri;
        this.onImageClick = onImageClick;
        this.onRemove = onRemove;
        this.isRequired = isRequired;
        this.onComplete = onComplete;
        this.status = status;
        this.onStatusChange = onStatusChange;
        this.isOverdue = isOverdue;
        this.attachments = attachments;
        this.comments = comments;
        this.dueDate = dueDate;
        this.isPriority = isPriority;
        this.category = category;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.onHelp = onHelp;
        this.hint = hint;
        this.placeholder = placeholder;
        this.onAdd = onAdd;
        this.selectionState = selectionState;
        this.onClose = onClose;
        this.changedFlags0 = changed;
        this.changedFlags1 = changed1;
        this.changedFlags2 = changed2;
        this.changedFlags3 = changed3;
        this.changedFlags4 = changed4;
    }

    /**
     * Called by the runtime with the current composer and a changed value. The second argument is
     * only type-checked, because the replay uses the captured flag words instead.
     */
    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        ((Integer) changedObj).getClass();
        // OR-ing 1 into the first word sets bit 0, which makes the replayed call run its body even
        // when its parameters look unchanged; a captured 0b100 becomes 0b101. Every word,
        // including this one, then passes through updateChangedFlags.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags0 | 1);
        int $changed1 = RecomposeScopeImplKt.updateChangedFlags(changedFlags1);
        int $changed2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags2);
        int $changed3 = RecomposeScopeImplKt.updateChangedFlags(changedFlags3);
        int $changed4 = RecomposeScopeImplKt.updateChangedFlags(changedFlags4);
        // Argument order must match StartTordaRaListContent exactly. Composer and the five flag
        // words go last, in the order they were captured.
        TordaRaListContentKt.StartTordaRaListContent(stateHolder, this.label, this.subtitle,
                this.items, this.isEnabled, this.progress, this.description, this.uiModel,
                this.user, this.isEditable, this.assignee, this.dateState, this.onToggle, this.onEdit,
                this.onDelete, this.onRename, this.onSelect, this.onDrag, this.isExpanded,
                this.isChecked, this.onCheck, this.onMove, this.labels, this.isVisible, this.onLongPress,
                this.notes, this.onAttach, this.imageUri, this.onImageClick, this.onRemove,
                this.isRequired, this.onComplete, this.status,
                this.onStatusChange, this.isOverdue, this.attachments, this.comments, this.dueDate,
                this.isPriority, this.category, this.onDismiss, this.onConfirm,
                this.onCancel, this.onHelp, this.hint, this.placeholder, this.onAdd, this.selectionState,
                this.onClose, composer, $changed, $changed1, $changed2, $changed3, $changed4);
        // Returns Unit for every replay; any effect happens inside StartTordaRaListContent through
        // the composer.
        return Unit.INSTANCE;
    }
}
