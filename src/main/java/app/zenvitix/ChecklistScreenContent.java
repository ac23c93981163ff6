/*
 * Holds every value that TordaRaComposables.tordaRaListContent needs so the list screen can be
 * composed again. The constructor stores the values and four change masks, and invoke passes them
 * back with the Composer it receives. All fields are final, so each call to invoke repeats the
 * same arguments. The only value altered is the first mask, which gets bit 0 set before
 * updateChangedFlags.
 */
package app.zenvitix;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import elmemex.coolplanet.data.dto.UserDto;

import app.checklist2.UiResult;
import audit.ChecklistTab;
import ba.Function0;
import ba.Function1;
import ba.Function2;
import util.Unit;
import navigation.NavigationHost;

/**
 * Replays tordaRaListContent with every argument captured at construction, passed in the same
 * order as the fields.
 */
public final class ChecklistScreenContent implements Function2 {
    /**
     * Passed as the first argument of tordaRaListContent; the field order from here down is the
     * argument order.
     */
    public final NavigationHost $navigationHost;
    public final String $title;
    public final List $items;
    public final boolean $visible;
    public final String $sectionSubtitle;
    public final UiResult $uiResult;
    public final UserDto $user;
    /**
     * The four booleans $visible, $showDialog, $filterVisible and $sheetVisible sit at different
     * positions. Swapping two of them still compiles, so their slots must be checked by position,
     * not by type.
     */
    public final boolean $showDialog;
    public final String $dialogText;
    public final n9.i_2 $lastAction;
    /**
     * Every Function1 or Function2 field uses the raw interface type, so two callbacks of the same
     * arity can be swapped without a compile error. Their positions here and in the call must stay
     * aligned.
     */
    public final Function2 $onSelectSection;
    public final Function1 $onDismiss;
    public final Function1 $onItemSelect;
    public final Function1 $onChrono;
    public final Function2 $onToggleFilter;
    public final Function1 $onRefreshSection;
    public final Function1 $onSortChange;
    public final boolean $filterVisible;
    public final Function1 $onOpenSheet;
    /**
     * Strings such as $currentRevision, $tabLabel and $mainTab are stored as given. Null is not
     * checked here and reaches tordaRaListContent unchanged.
     */
    public final String $currentRevision;
    public final Function1 $onFilter;
    public final String $tabLabel;
    public final Function1 $onTabChange;
    public final Function2 $onSearch;
    public final boolean $sheetVisible;
    public final Function1 $onConfirmDate;
    public final String $mainTab;
    public final Function1 $onMainTabChange;
    public final String $dateText;
    public final String $timeText;
    public final String $remarks;
    public final ChecklistTab $viewMode;
    public final Function1 $onConfirmTime;
    /**
     * $onDetail and $onCreate are the only Function0 values; they are passed as the 34th and 36th
     * arguments.
     */
    public final Function0 $onDetail;
    public final n9.i_2 $previousAction;
    public final Function0 $onCreate;
    /**
     * Four change masks, received last in the constructor and passed last in the call, in the same
     * order.
     */
    public final int $$changed;
    public final int $$changed1;
    public final int $$changed2;
    public final int $$changed3;

    /**
     * Forty parameters: the captured values in field order, then the four masks i to i4, stored as
     * $$changed to $$changed3.
     */
    public ChecklistScreenContent(NavigationHost navigationHost, String str, List list, boolean z, String str2, UiResult uiResult, UserDto userDto, boolean z2, String str3, n9.i_2 lastActionRecord, Function2 composeFunction2, Function1 valueCallback, Function1 valueCallback2, Function1 valueCallback3, Function2 composeFunction22, Function1 valueCallback4, Function1 valueCallback5, boolean z3, Function1 valueCallback6, String str4, Function1 valueCallback7, String str5, Function1 valueCallback8, Function2 composeFunction23, boolean z4, Function1 valueCallback9, String str6, Function1 valueCallback10, String str7, String str8, String str9, ChecklistTab checklistTab, Function1 valueCallback11, Function0 composeFunction0, n9.i_2 lastActionRecord2, Function0 composeFunction02, int i, int i2, int i3, int i4) {
        this.$navigationHost = navigationHost;
        this.$title = str;
        this.$items = list;
        this.$visible = z;
        this.$sectionSubtitle = str2;
        this.$uiResult = uiResult;
        this.$user = userDto;
        this.$showDialog = z2;
        this.$dialogText = str3;
        // The two n9.i_2 arguments are stored as $lastAction and $previousAction. Their order here
        // decides which slot of tordaRaListContent each one fills.
        this.$lastAction = lastActionRecord;
        this.$onSelectSection = composeFunction2;
        this.$onDismiss = valueCallback;
        this.$onItemSelect = valueCallback2;
        this.$onChrono = valueCallback3;
        this.$onToggleFilter = composeFunction22;
        this.$onRefreshSection = valueCallback4;
        this.$onSortChange = valueCallback5;
        this.$filterVisible = z3;
        this.$onOpenSheet = valueCallback6;
        this.$currentRevision = str4;
        this.$onFilter = valueCallback7;
        this.$tabLabel = str5;
        this.$onTabChange = valueCallback8;
        this.$onSearch = composeFunction23;
        this.$sheetVisible = z4;
        this.$onConfirmDate = valueCallback9;
        this.$mainTab = str6;
        this.$onMainTabChange = valueCallback10;
        this.$dateText = str7;
        this.$timeText = str8;
        this.$remarks = str9;
        this.$viewMode = checklistTab;
        this.$onConfirmTime = valueCallback11;
        this.$onDetail = composeFunction0;
        this.$previousAction = lastActionRecord2;
        this.$onCreate = composeFunction02;
        this.$$changed = i;
        this.$$changed1 = i2;
        this.$$changed2 = i3;
        this.$$changed3 = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A null second argument fails at the getClass check below; otherwise its Integer value is
        // ignored.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Bit 0 is set on the first mask only; for example, a captured 0 becomes 1 before
        // updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        // The other three masks go through updateChangedFlags as stored.
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed1);
        int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed2);
        int updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed3);
        // Thirty-six captured values followed by the composer and four masks. Adding a parameter
        // to tordaRaListContent means adding a field, a constructor argument and an argument
        // here, all in the same position.
        TordaRaComposables.tordaRaListContent(this.$navigationHost, this.$title, this.$items, this.$visible, this.$sectionSubtitle, this.$uiResult, this.$user, this.$showDialog, this.$dialogText, this.$lastAction, this.$onSelectSection, this.$onDismiss, this.$onItemSelect, this.$onChrono, this.$onToggleFilter, this.$onRefreshSection, this.$onSortChange, this.$filterVisible, this.$onOpenSheet, this.$currentRevision, this.$onFilter, this.$tabLabel, this.$onTabChange, this.$onSearch, this.$sheetVisible, this.$onConfirmDate, this.$mainTab, this.$onMainTabChange, this.$dateText, this.$timeText, this.$remarks, this.$viewMode, this.$onConfirmTime, this.$onDetail, this.$previousAction, this.$onCreate, composer, updateChangedFlags, updateChangedFlags2, updateChangedFlags3, updateChangedFlags4);
        // Returns the shared Unit.INSTANCE, because invoke is declared to return an Object.
        return Unit.INSTANCE;
    }
}
