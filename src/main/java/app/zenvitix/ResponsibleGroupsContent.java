/*
 * Renders one list row for the item passed to invoke, using values captured from the enclosing
 * screen. invoke first uses its mask and the composer to decide whether the item changed and
 * whether the body must run. If the body runs, it derives text and ids from the item and the user,
 * and remembers callback objects keyed on the captured values they use. It then passes all of
 * these, with the title and view mode, to TordaRaItemKt.tordaRaItemView; otherwise it calls
 * skipToGroupEnd.
 */
package app.zenvitix;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import java.util.ArrayList;
import java.util.List;

import elmemex.coolplanet.data.dto.ChecklistItemDetailData;
import elmemex.coolplanet.data.dto.GroupDto;
import elmemex.coolplanet.data.dto.UserDto;
import elmemex.coolplanet.data.dto.UserGroupDto;

import app.checklist.ui.ActionHandler;
import audit.ChecklistTab;
import ba.Function1;
import ba.Function2;
import ba.Function4;
import callback.NoOpCallback;
import composeui.ActivityLauncher;
import util.Unit;
import permission.PermissionItem;

/**
 * Row body for one ChecklistItemDetailData. It derives responsible names, the user's group id and
 * the responsible group ids, builds remembered callbacks, and renders tordaRaItemView.
 */
public final class ResponsibleGroupsContent implements Function4 {
    public final UserDto $user;
    public final ChecklistTab $viewMode;
    public final String $title;
    public final PermissionItem $permission;
    public final Context $context;
    public final ActivityLauncher $launcher;
    public final Function2 $onSection;
    public final Function1 $onAssign;
    public final List $totals;
    public final Function1 $onEdit;
    public final Function1 $onDetail;
    public final Function1 $onError;
    public final Function2 $onCreate;
    public final Function1 $onRemoveIssue;
    public final Function1 $onPhotoIssueReport;
    public final String $section;
    public final MutableState $photoUriState;
    public final MutableState $photoItemState;

    public ResponsibleGroupsContent(UserDto userDto, ChecklistTab checklistTab, String str, PermissionItem permissionItem, Context context, ActivityLauncher activityLauncher, Function2 composeFunction2, Function1 valueCallback, List list, Function1 valueCallback2, Function1 valueCallback3, Function1 valueCallback4, Function2 composeFunction22, Function1 valueCallback5, Function1 valueCallback6, String str2, MutableState mutableState, MutableState mutableState2) {
        this.$user = userDto;
        this.$viewMode = checklistTab;
        this.$title = str;
        this.$permission = permissionItem;
        this.$context = context;
        this.$launcher = activityLauncher;
        this.$onSection = composeFunction2;
        this.$onAssign = valueCallback;
        this.$totals = list;
        this.$onEdit = valueCallback2;
        this.$onDetail = valueCallback3;
        this.$onError = valueCallback4;
        this.$onCreate = composeFunction22;
        this.$onRemoveIssue = valueCallback5;
        this.$onPhotoIssueReport = valueCallback6;
        this.$section = str2;
        this.$photoUriState = mutableState;
        this.$photoItemState = mutableState2;
    }

    /**
     * The arguments are the row index (only checked for null), the ChecklistItemDetailData, the
     * Composer and an Integer change mask. A null item throws at getClass.
     */
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        ((Integer) obj).getClass();
        ChecklistItemDetailData checklistItemDetailData = (ChecklistItemDetailData) obj2;
        Composer composer = (Composer) obj3;
        int intValue = ((Integer) obj4).intValue();
        checklistItemDetailData.getClass();
        // Bits 16 and 32 record whether the item is known to be unchanged or changed. When neither
        // is set, the composer is asked, using changedInstance when bit 64 is set and changed
        // otherwise. For example, a mask of 0 gives 32 for a changed item and 16 for an unchanged
        // one.
        if ((intValue & 48) == 0) {
            intValue |= ((intValue & 64) == 0 ? composer.changed(checklistItemDetailData) : composer.changedInstance(checklistItemDetailData)) ? 32 : 16;
        }
        // 145 = 128 + 16 + 1, so the first argument is false only when bits 128 and 16 are set and
        // bit 0 is clear. For a mask of 144 it is false; for 145 or 160 it is true.
        if (composer.shouldExecute((intValue & 145) != 144, intValue & 1)) {
            // The trace start and the traceEventEnd after tordaRaItemView are both guarded by
            // isTraceInProgress, so they stay paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2090934994, intValue, -1, "elmemex.coolplanet.ui.components.tordara.TordaRaListContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TordaRaListContent.kt:511)");
            }
            String actionDeadlineDate = checklistItemDetailData.getActionDeadlineDate();
            List<UserGroupDto> responsibleBy = checklistItemDetailData.getResponsibleBy();
            ArrayList<String> responsibleGroupIds = null;
            String responsibleNames;
            // Each branch opens and closes its own replace group with a distinct key. This keeps
            // the remembered slot of the non-null branch from being reused on a pass where
            // responsibleBy is null.
            if (responsibleBy == null) {
                composer.startReplaceGroup(-1133476176);
                composer.endReplaceGroup();
                responsibleNames = null;
            } else {
                composer.startReplaceGroup(656172913);
                Iterable<UserGroupDto> iterable = responsibleBy;
                Object rememberedValue = composer.rememberedValue();
                if (rememberedValue == Composer.Companion.getEmpty()) {
                    rememberedValue = new NoOpCallback(23);
                    composer.updateRememberedValue(rememberedValue);
                }
                // Stays null when responsibleBy is null, and reaches tordaRaItemView as the
                // responsibleNames argument.
                responsibleNames = o9.r_2.L0(iterable, ", ", null, null, (Function1) rememberedValue, 30);
                composer.endReplaceGroup();
            }
            UserDto userDto = this.$user;
            List<GroupDto> groups;
            GroupDto firstGroup;
            String groupId;
            // Falls back to an empty id when the user has no first group
            if (userDto == null || (groups = userDto.getGroups()) == null || (firstGroup = (GroupDto) o9.r_2.G0(groups)) == null
                    || (groupId = Integer.valueOf(firstGroup.getGroupId()).toString()) == null) {
                // A group id of 42 becomes "42"; a null at any step of the chain, including a null
                // user, leaves the empty string.
                groupId = "";
            }
            // responsibleGroupIds stays null when responsibleBy is null. Otherwise it holds one
            // string per entry in list order, with duplicates kept, so entries with group ids 3
            // and 7 give ["3", "7"].
            List<UserGroupDto> responsibleBy2 = checklistItemDetailData.getResponsibleBy();
            if (responsibleBy2 != null) {
                Iterable<UserGroupDto> iterable2 = responsibleBy2;
                responsibleGroupIds = new ArrayList<>(o9.s_2.j0(iterable2, 10));
                for (UserGroupDto userGroupDto : iterable2) {
                    responsibleGroupIds.add(String.valueOf(userGroupDto.getGroupId()));
                }
            }
            ChecklistTab checklistTab = ChecklistTab.ACTION_PLAN;
            ChecklistTab checklistTab2 = this.$viewMode;
            boolean z = checklistTab2 == checklistTab;
            String str = this.$title;
            // The ActionDispatcher path is chosen when the view mode is ACTION_PLAN or the title
            // equals "Start Audit" exactly. The match is case-sensitive, and a null title throws
            // NullPointerException.
            boolean z2 = str.equals("Start Audit") || z;
            Context context = this.$context;
            Function1 callback;
            if (z2) {
                composer.startReplaceGroup(-1130893937);
                PermissionItem permissionItem = this.$permission;
                // The ActionDispatcher is rebuilt only when the permission, the context or the
                // launcher changes. The two MutableState objects are not part of the key, so the
                // first captured ones stay in use until a key changes.
                boolean changed = composer.changed(permissionItem) | composer.changedInstance(context);
                ActivityLauncher activityLauncher = this.$launcher;
                boolean changed1 = changed | composer.changedInstance(activityLauncher);
                Object rememberedValue = composer.rememberedValue();
                if (changed1 || rememberedValue == Composer.Companion.getEmpty()) {
                    rememberedValue = new ActionDispatcher(permissionItem, context, activityLauncher, this.$photoUriState, this.$photoItemState, 1);
                    composer.updateRememberedValue(rememberedValue);
                }
                callback = (Function1) rememberedValue;
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1130756731);
                Object rememberedValue = composer.rememberedValue();
                if (rememberedValue == Composer.Companion.getEmpty()) {
                    rememberedValue = new NoOpCallback(24);
                    composer.updateRememberedValue(rememberedValue);
                }
                callback = (Function1) rememberedValue;
                composer.endReplaceGroup();
            }
            Function2 onSection = this.$onSection;
            // ForwardingCallback with classId 1 null-checks the (item, tab) pair and forwards it
            // to $onSection. It is rebuilt only when $onSection changes.
            boolean changed2 = composer.changed(onSection);
            Object rememberedValue2 = composer.rememberedValue();
            if (changed2 || rememberedValue2 == Composer.Companion.getEmpty()) {
                rememberedValue2 = new ForwardingCallback(1, onSection);
                composer.updateRememberedValue(rememberedValue2);
            }
            Function2 forwardingCallback = (Function2) rememberedValue2;
            List list = this.$totals;
            // The bitwise | makes every changed call run on each pass. The number of slots read
            // therefore stays the same whether or not an earlier key changed.
            boolean changedInstance = composer.changedInstance(list) | composer.changed(this.$onEdit) | composer.changed(this.$onDetail) | composer.changed(this.$onError);
            Object rememberedSelector = composer.rememberedValue();
            if (changedInstance || rememberedSelector == Composer.Companion.getEmpty()) {
                rememberedSelector = new ChecklistItemSelector(list, this.$onEdit, this.$onDetail, this.$onError, 1);
                composer.updateRememberedValue(rememberedSelector);
            }
            Function1 itemSelector = (Function1) rememberedSelector;
            // The issue callback object is rebuilt when $onRemoveIssue or $onPhotoIssueReport
            // changes.
            boolean changed3 = composer.changed(this.$onRemoveIssue) | composer.changed(this.$onPhotoIssueReport);
            Object rememberedValue3 = composer.rememberedValue();
            if (changed3 || rememberedValue3 == Composer.Companion.getEmpty()) {
                rememberedValue3 = new androidx.compose.foundation.text.contextmenu.modifier.b_2(5, this.$onRemoveIssue, this.$onPhotoIssueReport);
                composer.updateRememberedValue(rememberedValue3);
            }
            Function1 issueCallback = (Function1) rememberedValue3;
            boolean changedInstance2 = composer.changedInstance(context);
            Object rememberedValue4 = composer.rememberedValue();
            if (changedInstance2 || rememberedValue4 == Composer.Companion.getEmpty()) {
                rememberedValue4 = new ActionHandler(context, 3);
                composer.updateRememberedValue(rememberedValue4);
            }
            Function1 actionHandler = (Function1) rememberedValue4;
            // The first mask gives tordaRaItemView the item's change bits. intValue >> 3 moves
            // bits 16, 32 and 64 down to 2, 4 and 8, and & 14 keeps only those three bits, so 32
            // becomes 4. $stable is then ORed in, and the second mask is 0.
            TordaRaItemKt.tordaRaItemView(checklistItemDetailData, forwardingCallback, this.$onAssign, itemSelector, callback, this.$onCreate, issueCallback, this.$section, actionHandler, responsibleNames, actionDeadlineDate, groupId, responsibleGroupIds, str, checklistTab2, composer, ChecklistItemDetailData.$stable | ((intValue >> 3) & 14), 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Reached when shouldExecute returns false; nothing is rendered and no remembered
            // value is read or written.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
