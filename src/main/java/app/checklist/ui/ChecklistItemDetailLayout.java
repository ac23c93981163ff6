/*
 * Supplies content that receives inner padding: invoke reads the current value of each captured
 * State, builds or reuses cached callbacks, and hands everything to MainContent.MainContent
 * together with the padding. The constructor only stores references, so each State is read afresh
 * every time invoke runs. The view model, context, pickers and MutableState holders are shared
 * between MainContent's arguments and the cached callbacks. Callbacks sit in the Composer's
 * remembered slots, which are read in a fixed order and refilled on first composition or when the
 * objects they are keyed on change.
 */
package app.checklist.ui;

import android.content.Context;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import java.time.LocalTime;
import java.util.List;
import java.util.Map;

import app.menu.SwitchedCallback;
import app.screen.MainContent;
import app.viewmodel.SearchViewModel;
import permission.FilePicker;
import permission.PermissionItem;
import elmemex.coolplanet.data.dto.UserDto;

public final class ChecklistItemDetailLayout implements ba.f_2 {
    /**
     * Compared by instance, together with onTap, to decide when the SwitchedCallback given to
     * MainContent is rebuilt.
     */
    public final SearchViewModel sessionStore;
    /**
     * Handed to MainContent as is; it is a plain value, not a State, so a different time needs a
     * new instance of this class.
     */
    public final LocalTime time;
    public final Context context;
    /**
     * Bound into four cached method references and also passed directly to MainContent; a
     * different instance rebuilds all four.
     */
    public final ChecklistItemDetailViewModel viewModel;
    public final State scoreState;
    public final State labelState;
    public final State answerState;
    public final State selectedState;
    public final MutableState fieldState3;
    /**
     * Captured with counterState and stateH by a callback that is created once and never rebuilt.
     */
    public final MutableState stateG;
    public final MutableState stateD;
    public final ba.c_2 onPhotoChange;
    public final MutableState fieldState2;
    public final FilePicker filePicker;
    public final MutableIntState counterState;
    public final State boolState6;
    public final MutableState stateE;
    public final State mapState;
    public final State textState;
    public final MutableState fieldState4;
    /**
     * May be null; invoke turns each '+' into a space before passing it on as the query.
     */
    public final String rawQuery;
    public final float spacing;
    public final String title;
    public final LazyListState scrollState;
    public final State boolState5;
    public final State flagState;
    public final State boolState3;
    /**
     * Passed through to MainContent without being read here.
     */
    public final Map fieldMap;
    public final State boolState2;
    public final String subtitle;
    public final MutableState fieldState5;
    public final LazyListState listState;
    public final ba.c_2 onTap;
    public final State textState2;
    public final PermissionItem photoPicker;
    public final State itemsState;
    /**
     * Read as a List for MainContent and also the key of the callback that captures fieldState1 to
     * fieldState3.
     */
    public final State expandedState;
    public final MutableState stateC;
    public final State boolState1;
    public final MutableState stateB;
    public final State boolState4;
    public final MutableState stateA;
    public final MutableState fieldState1;
    public final MutableState stateH;
    public final State currentUser;

    /**
     * Parameters arrive in a different order from the fields: the first String is rawQuery, then
     * title and subtitle; the bare state is expandedState and state2 is currentUser; state3 to
     * state17 fill answerState through boolState6 in the order assigned below; mutableState to
     * mutableState12 and mutableIntState fill the mutable holders.
     */
    public ChecklistItemDetailLayout(String str, LocalTime localTime, ChecklistItemDetailViewModel checklistItemDetailViewModel, String str2, String str3, LazyListState lazyListState, float f, LazyListState lazyListState2, State state, PermissionItem permissionItem, Context context, FilePicker filePicker, SearchViewModel searchViewModel, ba.c_2 valueCallback, ba.c_2 valueCallback2, SnapshotStateMap snapshotStateMap, State state2, State state3, State state4, State state5, State state6, State state7, State state8, State state9, State state10, State state11, State state12, State state13, State state14, State state15, State state16, State state17, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, MutableState mutableState9, MutableState mutableState10, MutableIntState mutableIntState, MutableState mutableState11, MutableState mutableState12) {
        this.rawQuery = str;
        this.time = localTime;
        this.viewModel = checklistItemDetailViewModel;
        this.title = str2;
        this.subtitle = str3;
        this.listState = lazyListState;
        this.spacing = f;
        this.scrollState = lazyListState2;
        this.expandedState = state;
        this.photoPicker = permissionItem;
        this.context = context;
        this.filePicker = filePicker;
        this.sessionStore = searchViewModel;
        this.onTap = valueCallback;
        this.onPhotoChange = valueCallback2;
        this.fieldMap = snapshotStateMap;
        this.currentUser = state2;
        this.answerState = state3;
        this.scoreState = state4;
        this.flagState = state5;
        this.itemsState = state6;
        this.labelState = state7;
        this.mapState = state8;
        this.boolState1 = state9;
        this.boolState2 = state10;
        this.selectedState = state11;
        this.textState = state12;
        this.boolState3 = state13;
        this.textState2 = state14;
        this.boolState4 = state15;
        this.boolState5 = state16;
        this.boolState6 = state17;
        this.fieldState1 = mutableState;
        this.fieldState2 = mutableState2;
        this.fieldState3 = mutableState3;
        this.fieldState4 = mutableState4;
        this.fieldState5 = mutableState5;
        this.stateA = mutableState6;
        this.stateB = mutableState7;
        this.stateC = mutableState8;
        this.stateD = mutableState9;
        this.stateE = mutableState10;
        this.counterState = mutableIntState;
        this.stateG = mutableState11;
        this.stateH = mutableState12;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        PaddingValues innerPadding = (PaddingValues) p0;
        Composer $composer = (Composer) p1;
        // The flags word carries Compose changed bits from the caller: the bits under mask 6
        // describe innerPadding, and bit 1 forces execution.
        int intValue = ((Integer) p2).intValue();
        // Record whether the padding changed when the caller did not say.
        if ((intValue & 6) == 0) {
            // For example, incoming flags 16 with unchanged padding give 16 | 2 = 18, and changed
            // padding gives 16 | 4 = 20.
            intValue |= $composer.changed(innerPadding) ? 4 : 2;
        }
        // The body is skipped only when flags & 19 equals 18: 18 & 19 = 18 may skip, 20 & 19 = 16
        // runs, and any word with the force bit set is odd after masking, so it never equals 18.
        if (!$composer.shouldExecute((intValue & 19) != 18, intValue & 1)) {
            $composer.skipToGroupEnd();
        } else {
            // Tracing is paired: it starts here and ends after MainContent, both only while a
            // trace is in progress.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1874364588, intValue, -1, "elmemex.coolplanet.ui.features.submitchecklist.ChecklistItemDetailScreen.<anonymous>.<anonymous> (ChecklistItemDetailScreen.kt:204)");
            }
            String str = this.rawQuery;
            String query;
            // Only '+' is rewritten, so "a+b" becomes "a b"; a null value stays null and reaches
            // MainContent as null.
            if (str != null) {
                query = str.replace('+', ' ');
            } else {
                query = null;
            }
            // Reading each State's value during composition ties this body to those States, so a
            // change to any of them recomposes it.
            UserDto userDto = (UserDto) this.currentUser.getValue();
            String str2 = (String) this.answerState.getValue();
            double doubleValue = ((Number) this.scoreState.getValue()).doubleValue();
            boolean booleanValue = ((Boolean) this.flagState.getValue()).booleanValue();
            List list = (List) this.itemsState.getValue();
            LocalTime time = this.time;
            String str3 = (String) this.labelState.getValue();
            Map map = (Map) this.mapState.getValue();
            List list2 = (List) this.expandedState.getValue();
            boolean booleanValue2 = ((Boolean) this.boolState1.getValue()).booleanValue();
            boolean booleanValue3 = ((Boolean) this.boolState2.getValue()).booleanValue();
            n9.i_2 lastActionRecord = (n9.i_2) this.selectedState.getValue();
            String str4 = (String) this.textState.getValue();
            ChecklistItemDetailViewModel checklistItemDetailViewModel = this.viewModel;
            // Each rememberedValue call reads the next cached slot. These blocks must keep their
            // order and must not become conditional, or each would pick up another block's cached
            // object.
            boolean changedInstance = $composer.changedInstance(checklistItemDetailViewModel);
            Object rememberedValue = $composer.rememberedValue();
            // The reference is rebuilt on first composition, when the slot holds the Empty marker,
            // or when a different view model instance arrives; otherwise MainContent gets the same
            // callback object across recompositions.
            if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                androidx.room.p_2 adaptedFunctionReference = new androidx.room.p_2(1, checklistItemDetailViewModel, ChecklistItemDetailViewModel.class, "submitCompletedTask", "submitCompletedTask(Lworknest/coolplanet/data/dto/ChecklistItemDetailData;)V", 0, 5);
                $composer.updateRememberedValue(adaptedFunctionReference);
                rememberedValue = adaptedFunctionReference;
            }
            ia.e_2 valueCallback = (ia.e_2) rememberedValue;
            boolean changedInstance2 = $composer.changedInstance(checklistItemDetailViewModel);
            Object rememberedValue2 = $composer.rememberedValue();
            if (changedInstance2 || rememberedValue2 == Composer.Companion.getEmpty()) {
                // The descriptor names removePhoto taking a String and an int.
                androidx.room.r0_2 adaptedFunctionReference2 = new androidx.room.r0_2(2, checklistItemDetailViewModel, ChecklistItemDetailViewModel.class, "removePhoto", "removePhoto(Ljava/lang/String;I)V", 0, 2);
                $composer.updateRememberedValue(adaptedFunctionReference2);
                rememberedValue2 = adaptedFunctionReference2;
            }
            ia.e_2 valueCallback2 = (ia.e_2) rememberedValue2;
            boolean booleanValue4 = ((Boolean) this.boolState3.getValue()).booleanValue();
            String str5 = (String) this.textState2.getValue();
            boolean changedInstance3 = $composer.changedInstance(checklistItemDetailViewModel);
            Object rememberedValue3 = $composer.rememberedValue();
            if (changedInstance3 || rememberedValue3 == Composer.Companion.getEmpty()) {
                // The descriptor names updateYesNoSelection taking two Strings.
                androidx.room.r0_2 adaptedFunctionReference3 = new androidx.room.r0_2(2, checklistItemDetailViewModel, ChecklistItemDetailViewModel.class, "updateYesNoSelection", "updateYesNoSelection(Ljava/lang/String;Ljava/lang/String;)V", 0, 3);
                $composer.updateRememberedValue(adaptedFunctionReference3);
                rememberedValue3 = adaptedFunctionReference3;
            }
            ia.e_2 valueCallback3 = (ia.e_2) rememberedValue3;
            boolean booleanValue5 = ((Boolean) this.boolState4.getValue()).booleanValue();
            boolean changedInstance4 = $composer.changedInstance(checklistItemDetailViewModel);
            Object rememberedValue4 = $composer.rememberedValue();
            if (changedInstance4 || rememberedValue4 == Composer.Companion.getEmpty()) {
                androidx.room.p_2 adaptedFunctionReference4 = new androidx.room.p_2(1, checklistItemDetailViewModel, ChecklistItemDetailViewModel.class, "toggleSection", "toggleSection(Ljava/lang/String;)V", 0, 6);
                $composer.updateRememberedValue(adaptedFunctionReference4);
                rememberedValue4 = adaptedFunctionReference4;
            }
            ia.e_2 valueCallback4 = (ia.e_2) rememberedValue4;
            boolean booleanValue6 = ((Boolean) this.boolState5.getValue()).booleanValue();
            boolean booleanValue7 = ((Boolean) this.boolState6.getValue()).booleanValue();
            // Keyed by equality (changed) rather than by instance as the view model is.
            boolean changed = $composer.changed(this.expandedState);
            Object rememberedValue5 = $composer.rememberedValue();
            if (changed || rememberedValue5 == Composer.Companion.getEmpty()) {
                rememberedValue5 = new androidx.compose.foundation.lazy.layout.j_2(this.expandedState, this.fieldState1, this.fieldState2, this.fieldState3, 4);
                $composer.updateRememberedValue(rememberedValue5);
            }
            ba.c_2 valueCallback5 = (ba.c_2) rememberedValue5;
            boolean changed2 = $composer.changed(this.photoPicker);
            Object rememberedValue6 = $composer.rememberedValue();
            if (changed2 || rememberedValue6 == Composer.Companion.getEmpty()) {
                rememberedValue6 = new androidx.compose.foundation.o_2(this.photoPicker, this.fieldState4, this.fieldState5, 8);
                $composer.updateRememberedValue(rememberedValue6);
            }
            ba.c_2 valueCallback6 = (ba.c_2) rememberedValue6;
            // The | operator, not ||, runs both checks every time, so both comparisons record
            // their values and the slot sequence stays aligned.
            boolean changedInstance5 = $composer.changedInstance(this.context) | $composer.changed(this.filePicker);
            Object rememberedValue7 = $composer.rememberedValue();
            if (changedInstance5 || rememberedValue7 == Composer.Companion.getEmpty()) {
                rememberedValue7 = new androidx.compose.foundation.lazy.layout.j_2(this.context, this.filePicker, this.fieldState4, this.stateA, 5);
                $composer.updateRememberedValue(rememberedValue7);
            }
            ba.c_2 valueCallback7 = (ba.c_2) rememberedValue7;
            boolean changedInstance6 = $composer.changedInstance(this.sessionStore) | $composer.changed(this.onTap);
            Object rememberedValue8 = $composer.rememberedValue();
            if (changedInstance6 || rememberedValue8 == Composer.Companion.getEmpty()) {
                SearchViewModel searchViewModel = this.sessionStore;
                ba.c_2 valueCallback8 = this.onTap;
                rememberedValue8 = new SwitchedCallback(29, searchViewModel, valueCallback8);
                $composer.updateRememberedValue(rememberedValue8);
            }
            ba.c_2 valueCallback9 = (ba.c_2) rememberedValue8;
            // The cached objects are cast to the callback types MainContent expects, and each cast
            // succeeds only if the cached class implements that type.
            ba.e_2 composeFunction2 = (ba.e_2) valueCallback2;
            // This block has no key: the object is created on first composition and reused
            // afterwards, even if the constructor later receives different stateB to stateE
            // holders.
            Object rememberedValue9 = $composer.rememberedValue();
            if (rememberedValue9 == Composer.Companion.getEmpty()) {
                MutableState mutableState = this.stateB;
                MutableState mutableState2 = this.stateC;
                MutableState mutableState3 = this.stateD;
                rememberedValue9 = new androidx.compose.foundation.lazy.layout.j_2(mutableState, mutableState2, mutableState3, this.stateE, 6);
                $composer.updateRememberedValue(rememberedValue9);
            }
            ba.c_2 valueCallback10 = (ba.c_2) rememberedValue9;
            ba.e_2 composeFunction22 = (ba.e_2) valueCallback3;
            ba.c_2 valueCallback11 = (ba.c_2) valueCallback4;
            // Same pattern as above: it is created once, capturing counterState, stateG and
            // stateH.
            Object rememberedValue10 = $composer.rememberedValue();
            if (rememberedValue10 == Composer.Companion.getEmpty()) {
                rememberedValue10 = new androidx.compose.foundation.contextmenu.l_2(this.counterState, this.stateG, this.stateH, 4);
                $composer.updateRememberedValue(rememberedValue10);
            }
            ba.e_2 composeFunction23 = (ba.e_2) rememberedValue10;
            ba.c_2 composeFunction24 = (ba.c_2) valueCallback;
            // The first flag word forwards only the padding bits (mask 14) of the incoming flags,
            // for example 20 & 14 = 4; the other three flag words are fixed. Argument order must
            // match MainContent's parameter list.
            MainContent.MainContent(innerPadding, this.title, userDto, query, this.subtitle, str2, doubleValue, booleanValue, list, time, str3, checklistItemDetailViewModel, this.listState, this.spacing, this.scrollState, map, list2, booleanValue2, booleanValue3, lastActionRecord, str4, composeFunction24, valueCallback5, valueCallback6, valueCallback7, valueCallback9, composeFunction2, valueCallback10, this.onPhotoChange, booleanValue4, str5, composeFunction22, booleanValue5, this.fieldMap, valueCallback11, composeFunction23, booleanValue6, booleanValue7, $composer, intValue & 14, 3136, 12582912, 196608);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return n9.v_2.a;
    }
}
