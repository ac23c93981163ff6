/*
 * Emits one dropdown menu item per element of a list held in a State: branches when caseIndex is
 * 0, user groups for any other value. Compose invokes it as the content of a ColumnScope menu. For
 * each element it remembers a label lambda and a click object built from the shared viewModel, the
 * element and the shared expandedState, so a click reaches the view model and the menu's open
 * flag. The list is read on every run, so a new list in the State yields new items on
 * recomposition.
 */
package app.checklist.user;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.material3.AndroidMenu_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import java.util.List;

import app.register.BranchLabelContent;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import kotlin.Unit;

import elmemex.coolplanet.data.dto.BranchDto;
import elmemex.coolplanet.data.dto.UserGroupDto;

/**
 * Only caseIndex picks the branch of invoke. itemsState must hold a List of BranchDto when
 * caseIndex is 0 and a List of UserGroupDto otherwise, or the element casts in the loop throw
 * ClassCastException.
 */
public final class BranchUserGroupDropdownItems implements Function3 {
	public final int caseIndex;
	public final State itemsState;
	public final UserFormViewModel viewModel;
	public final MutableState expandedState;

	public BranchUserGroupDropdownItems(
			State state,
			UserFormViewModel viewModel,
			MutableState mutableState,
			int caseIndex) {
		this.caseIndex = caseIndex;
		this.itemsState = state;
		this.viewModel = viewModel;
		this.expandedState = mutableState;
	}

	@Override
	public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
		switch (caseIndex) {
			case 0: {
				ColumnScope dropdownMenuItem = (ColumnScope) scopeArg;
				Composer composer = (Composer) composerArg;
				int intValue = (Integer) changedArg;
				// getClass() serves as a null check on the scope, throwing NullPointerException
				// before anything is emitted; the scope is not used otherwise.
				dropdownMenuItem.getClass();
				// shouldExecute decides from the changed flags whether this run must emit or may
				// skip; on skip, skipToGroupEnd keeps the items from the last run.
				if (composer.shouldExecute((intValue & 17) != 16, intValue & 1)) {
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventStart(
								-1461175157, intValue, -1,
								"elmemex.coolplanet.ui.features.userdetails.UserUpdateScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UserUpdateScreen.kt:159)"
						);
					}
					// An empty list emits no items; three branches give three DropdownMenuItem
					// calls in list order.
					for (BranchDto branchDto : (List<BranchDto>) this.itemsState.getValue()) {
						ComposableLambda label = ComposableLambdaKt.rememberComposableLambda(
								-1349885919, true, new BranchLabelContent(branchDto, 1), composer, 54
						);
						// The non-short-circuit | makes both checks run on every pass so each
						// records its value; with || a true first check would skip the second and
						// leave its slot out of step next time.
						boolean changed = composer.changedInstance(this.viewModel) | composer.changedInstance(branchDto);
						Object rememberedValue = composer.rememberedValue();
						// The click object is rebuilt only when the view model or this element
						// changed, or on first composition while the slot is still empty;
						// otherwise the cached one goes to DropdownMenuItem as its Function0.
						if (changed || rememberedValue == Composer.Companion.getEmpty()) {
							rememberedValue = new androidx.compose.foundation.lazy.j_2(
									this.viewModel, branchDto, this.expandedState, 8);
							composer.updateRememberedValue(rememberedValue);
						}
						AndroidMenu_androidKt.DropdownMenuItem(
								(kotlin.jvm.functions.Function2) label,
								(Function0) rememberedValue, null, null,
								null, false, null, null, null,
								composer, 6, 508
						);
					}
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventEnd();
					}
				} else {
					composer.skipToGroupEnd();
				}
				return Unit.INSTANCE;
			}
			default: {
				ColumnScope dropdownMenuItem = (ColumnScope) scopeArg;
				Composer composer = (Composer) composerArg;
				int intValue = (Integer) changedArg;
				dropdownMenuItem.getClass();
				if (composer.shouldExecute((intValue & 17) != 16, intValue & 1)) {
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventStart(
								1755835939, intValue, -1,
								"elmemex.coolplanet.ui.features.userdetails.UserUpdateScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UserUpdateScreen.kt:304)"
						);
					}
					for (UserGroupDto userGroupDto : (List<UserGroupDto>) this.itemsState.getValue()) {
						ComposableLambda label = ComposableLambdaKt.rememberComposableLambda(
								-1490035811, true, new androidx.compose.runtime.snapshots.e_2(userGroupDto, 4), composer, 54
						);
						// User groups are compared with changed, where branches use
						// changedInstance. The cached click object differs from the branch one
						// only in its last constructor argument.
						boolean changed = composer.changedInstance(this.viewModel) | composer.changed(userGroupDto);
						Object rememberedValue = composer.rememberedValue();
						if (changed || rememberedValue == Composer.Companion.getEmpty()) {
							rememberedValue = new androidx.compose.foundation.lazy.j_2(
									this.viewModel, userGroupDto, this.expandedState, 7);
							composer.updateRememberedValue(rememberedValue);
						}
						AndroidMenu_androidKt.DropdownMenuItem(
								(kotlin.jvm.functions.Function2) label,
								(Function0) rememberedValue, null, null,
								null, false, null, null, null,
								composer, 6, 508
						);
					}
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventEnd();
					}
				} else {
					composer.skipToGroupEnd();
				}
				return Unit.INSTANCE;
			}
		}
	}
}
