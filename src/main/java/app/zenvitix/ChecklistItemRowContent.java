/*
 * Renders one checklist row for each item of a lazy list. From the index, the item and the
 * composer's change flags, invoke first decides whether the row must be rebuilt. If it must, it
 * derives the row's display values and takes each row callback from the composer's remembered
 * slots, rebuilding one only when its captured inputs change. Everything then goes to
 * ChecklistCardKt.renderChecklistItem. The camera path runs through a mode-0 ActionDispatcher
 * built from the screen's permission item, context, navigator and two shared MutableState holders.
 */
package app.zenvitix;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.checklist.ui.ActionHandler;
import app.ui.components.ComposableLambda2;
import callbacks.NoOpCallback;
import collections.CollectionsKt;
import collections.ListUtils;
import composeui.NavigationHost;
import functions.ComposeFunction2;
import functions.FourArgLambda;
import functions.ValueCallback;
import permission.PermissionItem;
import util.Unit;
import elmemex.coolplanet.data.dto.ChecklistItemDetailData;
import elmemex.coolplanet.data.dto.GroupDto;
import elmemex.coolplanet.data.dto.UserDto;
import elmemex.coolplanet.data.dto.UserGroupDto;

public final class ChecklistItemRowContent implements FourArgLambda {
    public final UserDto user;
    public final ValueCallback onItemChanged;
    public final List options;
    public final ValueCallback onTaskUpdate;
    public final ValueCallback onDeleteItem;
    public final ValueCallback onDetailsChange;
    public final PermissionItem viewModel;
    public final Context context;
    public final NavigationHost navigator;
    public final ComposeFunction2 onSave;
    public final ValueCallback onAddImage;
    public final ValueCallback onRemoveImage;
    public final boolean isReadOnly;
    public final ComposeFunction2 onLinkClick;
    public final Map taskNotes;
    public final boolean showNotes;
    public final ValueCallback onNotesChange;
    public final MutableState expandedState;
    public final MutableState dialogState;

    /**
     * Parameter order differs from field order: contexts and states come first and the two
     * booleans last. Callers match it by position.
     */
    public ChecklistItemRowContent(Context context, MutableState expandedState,
                                   MutableState dialogState, ValueCallback onItemChanged,
                                   ValueCallback onTaskUpdate, ValueCallback onDeleteItem,
                                   ValueCallback onDetailsChange, ValueCallback onAddImage,
                                   ValueCallback onRemoveImage, ValueCallback onNotesChange, ComposeFunction2 onSave,
                                   ComposeFunction2 onLinkClick, NavigationHost navigator, PermissionItem viewModel,
                                   List options, Map taskNotes, UserDto user, boolean isReadOnly, boolean showNotes) {
        this.user = user;
        this.onItemChanged = onItemChanged;
        this.options = options;
        this.onTaskUpdate = onTaskUpdate;
        this.onDeleteItem = onDeleteItem;
        this.onDetailsChange = onDetailsChange;
        this.viewModel = viewModel;
        this.context = context;
        this.navigator = navigator;
        this.onSave = onSave;
        this.onAddImage = onAddImage;
        this.onRemoveImage = onRemoveImage;
        this.isReadOnly = isReadOnly;
        this.onLinkClick = onLinkClick;
        this.taskNotes = taskNotes;
        this.showNotes = showNotes;
        this.onNotesChange = onNotesChange;
        this.expandedState = expandedState;
        this.dialogState = dialogState;
    }

    @Override
    public final Object invoke(Object indexObj, Object itemObj, Object composerObj, Object changedObj) {
        int index = (Integer) indexObj;
        ChecklistItemDetailData item = (ChecklistItemDetailData) itemObj;
        Composer composer = (Composer) composerObj;
        int dirty = (Integer) changedObj;
        item.getClass();
        // Bits 1 and 2 (mask 6) describe the index. When both are clear the composer is asked, and
        // the code adds 4 if the index differs from the stored one or 2 if it matches; dirty 0
        // with an unchanged index becomes 2.
        if ((dirty & 6) == 0) {
            int indexChanged;
            if (composer.changed(index)) {
                indexChanged = 4;
            } else {
                indexChanged = 2;
            }
            dirty |= indexChanged;
        }
        // Bits 4 and 5 (mask 48) do the same for the item, with 32 for changed and 16 for
        // unchanged. When bit 64 is set, the item is compared by identity through changedInstance;
        // otherwise it is compared by equals through changed.
        if ((dirty & 48) == 0) {
            boolean itemChanged;
            if ((64 & dirty) == 0) {
                itemChanged = composer.changed(item);
            } else {
                itemChanged = composer.changedInstance(item);
            }
            dirty |= itemChanged ? 32 : 16;
        }
        // Masking with 147 keeps bits 0, 1, 4 and 7, and the body is skipped only when the result
        // is exactly 146. For example, dirty = 2 | 16 | 128 = 146 skips, while dirty = 4 | 16 |
        // 128 gives 144 and runs. A set bit 0 always runs.
        if (composer.shouldExecute((dirty & 147) != 146, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1717988324, dirty, -1,
                        "elmemex.coolplanet.ui.components.tordara.StartTordaRaListContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (StartTordaRaListContent.kt:466)");
            }
            String actionDeadlineDate = item.getActionDeadlineDate();
            List<UserGroupDto> responsibleBy = item.getResponsibleBy();
            // Stays null when the item has no responsibleBy list. Otherwise the entries are joined
            // with ", " through a transform that is remembered once, since it captures nothing
            // that can change.
            String responsibleNames = null;
            if (responsibleBy == null) {
                // Each branch opens a replace group with its own key, so the null branch never
                // reads the slot remembered by the non-null branch when an item switches between
                // them.
                composer.startReplaceGroup(-1759637854);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1719330497);
                Iterable iterable = responsibleBy;
                Object rememberedValue = composer.rememberedValue();
                if (rememberedValue == Composer.Companion.getEmpty()) {
                    rememberedValue = new NoOpCallback(21);
                    composer.updateRememberedValue(rememberedValue);
                }
                responsibleNames = CollectionsKt.joinToString(iterable, ", ", null, null, (ValueCallback) rememberedValue, 30);
                composer.endReplaceGroup();
            }
            UserDto userDto = this.user;
            List<GroupDto> groups;
            GroupDto firstGroup;
            // Text of the current user's first group id; groups with ids 7 then 3 give "7". A null
            // user, a null group list or an empty list gives "".
            String groupId = (userDto == null || (groups = userDto.getGroups()) == null || (firstGroup = (GroupDto) CollectionsKt.firstOrNull(groups)) == null) ? "" : Integer.valueOf(firstGroup.getGroupId()).toString();
            List<UserGroupDto> responsibleGroups = item.getResponsibleBy();
            // Null when responsibleBy is null; otherwise one String group id per entry, in list
            // order.
            ArrayList responsibleGroupIds = null;
            if (responsibleGroups != null) {
                Iterable groupIterable = responsibleGroups;
                responsibleGroupIds = new ArrayList(ListUtils.collectionSizeOrDefault(groupIterable, 10));
                Iterator it = groupIterable.iterator();
                while (it.hasNext()) {
                    responsibleGroupIds.add(String.valueOf(((UserGroupDto) it.next()).getGroupId()));
                }
            }
            boolean changedInstance = composer.changedInstance(this.options);
            ValueCallback onTaskUpdate = this.onTaskUpdate;
            ValueCallback onDetailsChange = this.onDetailsChange;
            // The non-short-circuit | makes every changed and changedInstance call run on each
            // pass. Each such call reads its own remembered slot, so skipping one would shift the
            // slots read by the later calls.
            boolean optionCallbacksChanged = changedInstance | composer.changed(onTaskUpdate)
                    | composer.changed(this.onDeleteItem) | composer.changed(onDetailsChange);
            Object rememberedOptionCallback = composer.rememberedValue();
            // The option callback is rebuilt when options changes by identity, when any of the
            // three option callbacks changes, or on the first pass while the slot is still empty.
            if (optionCallbacksChanged || rememberedOptionCallback == Composer.Companion.getEmpty()) {
                rememberedOptionCallback = new FormFieldsKt(this.options, onTaskUpdate, this.onDeleteItem, onDetailsChange, 0);
                composer.updateRememberedValue(rememberedOptionCallback);
            }
            ValueCallback optionCallback = (ValueCallback) rememberedOptionCallback;

            boolean viewModelChanged = composer.changed(this.viewModel);
            PermissionItem permissionItem = this.viewModel;
            // Only the view model, context and navigator are compared here; expandedState and
            // dialogState are not. A remembered dispatcher therefore keeps the states it was first
            // built with until one of the three compared values changes.
            boolean dispatcherInputsChanged = (viewModelChanged | composer.changedInstance(this.context)) | composer.changedInstance(this.navigator);
            Context context = this.context;
            NavigationHost navigationHost = this.navigator;
            MutableState expandedState = this.expandedState;
            MutableState dialogState = this.dialogState;
            Object rememberedActionCallback = composer.rememberedValue();
            if (dispatcherInputsChanged || rememberedActionCallback == Composer.Companion.getEmpty()) {
                // expandedState goes into the dispatcher's errorState slot and dialogState into
                // its pendingState slot.
                ActionDispatcher actionDispatcher = new ActionDispatcher(permissionItem, context, navigationHost, expandedState, dialogState, 0);
                composer.updateRememberedValue(actionDispatcher);
                rememberedActionCallback = actionDispatcher;
            }
            ValueCallback actionCallback = (ValueCallback) rememberedActionCallback;
            boolean addImageChanged = composer.changed(this.onAddImage);
            ValueCallback onAddImage = this.onAddImage;
            // Keyed on both image callbacks, so replacing either one rebuilds the forwarder that
            // holds them.
            boolean imageCallbacksChanged = addImageChanged | composer.changed(this.onRemoveImage);
            ValueCallback onRemoveImage = this.onRemoveImage;
            Object rememberedImageCallback = composer.rememberedValue();
            if (imageCallbacksChanged || rememberedImageCallback == Composer.Companion.getEmpty()) {
                Object imageForwarder = new androidx.compose.foundation.text.contextmenu.modifier.b_2(4, onAddImage, onRemoveImage);
                composer.updateRememberedValue(imageForwarder);
                rememberedImageCallback = imageForwarder;
            }
            ValueCallback imageCallback = (ValueCallback) rememberedImageCallback;
            boolean contextChanged = composer.changedInstance(context);
            Object rememberedContextCallback = composer.rememberedValue();
            if (contextChanged || rememberedContextCallback == Composer.Companion.getEmpty()) {
                ActionHandler actionHandler = new ActionHandler(context, 2);
                composer.updateRememberedValue(actionHandler);
                rememberedContextCallback = actionHandler;
            }
            ValueCallback contextCallback = (ValueCallback) rememberedContextCallback;
            ComposeFunction2 onLinkClick;
            ComposeFunction2 linkHandler;
            // The default handler is used unless the row is read-only and onLinkClick is not null,
            // so a read-only row with a null onLinkClick still gets the default. The default is
            // remembered once and never rebuilt.
            if (!this.isReadOnly || (onLinkClick = this.onLinkClick) == null) {
                composer.startReplaceGroup(-1757097341);
                Object rememberedDefaultLink = composer.rememberedValue();
                if (rememberedDefaultLink == Composer.Companion.getEmpty()) {
                    ComposableLambda2 defaultLinkHandler = new ComposableLambda2(17);
                    composer.updateRememberedValue(defaultLinkHandler);
                    rememberedDefaultLink = defaultLinkHandler;
                }
                linkHandler = (ComposeFunction2) rememberedDefaultLink;
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1757240902);
                boolean linkClickChanged = composer.changed(onLinkClick);
                Object rememberedLink = composer.rememberedValue();
                if (linkClickChanged || rememberedLink == Composer.Companion.getEmpty()) {
                    ForwardingCallback forwardingCallback = new ForwardingCallback(0, onLinkClick);
                    composer.updateRememberedValue(forwardingCallback);
                    rememberedLink = forwardingCallback;
                }
                linkHandler = (ComposeFunction2) rememberedLink;
                composer.endReplaceGroup();
            }
            // Stays empty unless the row is read-only, taskNotes is not null and it holds a
            // non-null note under the item's task instance id.
            String taskNote = "";
            if (this.isReadOnly) {
                Map map = this.taskNotes;
                if (map != null) {
                    String note = (String) map.get(item.getTaskInstanceId());
                    if (note != null) {
                        taskNote = note;
                    }
                }
            }
            ValueCallback onNotesChange;
            ValueCallback notesCallback;
            // The notes forwarder is used only when showNotes is set and onNotesChange is not
            // null; otherwise a NoOpCallback remembered once takes its place.
            if (this.showNotes && (onNotesChange = this.onNotesChange) != null) {
                composer.startReplaceGroup(-1756529886);
                boolean notesChanged = composer.changed(onNotesChange);
                Object rememberedNotes = composer.rememberedValue();
                if (notesChanged || rememberedNotes == Composer.Companion.getEmpty()) {
                    Object notesForwarder = new androidx.compose.runtime.snapshots.b_2(onNotesChange, 2);
                    composer.updateRememberedValue(notesForwarder);
                    rememberedNotes = notesForwarder;
                }
                notesCallback = (ValueCallback) rememberedNotes;
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1756394261);
                Object rememberedDefaultNotes = composer.rememberedValue();
                if (rememberedDefaultNotes == Composer.Companion.getEmpty()) {
                    NoOpCallback defaultNotesCallback = new NoOpCallback(19);
                    composer.updateRememberedValue(defaultNotesCallback);
                    rememberedDefaultNotes = defaultNotesCallback;
                }
                notesCallback = (ValueCallback) rememberedDefaultNotes;
                composer.endReplaceGroup();
            }
            int $stable = ChecklistItemDetailData.$stable;
            // (dirty & 112) keeps the item's flag bits 4 to 6 in place. The stability bits of
            // ChecklistItemDetailData are shifted by 3 into the same slot, because the item is the
            // second argument of renderChecklistItem.
            int stableFlags = $stable << 3;
            // Rows are numbered from 1, so index 0 shows as 1; the index's own flag bits are not
            // forwarded.
            ChecklistCardKt.renderChecklistItem(index + 1, item, this.onItemChanged, optionCallback, actionCallback, this.onSave, imageCallback, contextCallback, linkHandler, taskNote, notesCallback, responsibleNames, actionDeadlineDate, groupId, responsibleGroupIds, composer, (dirty & 112) | stableFlags, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping leaves the row's previous output in place without reading any remembered
            // slot of this group.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
