/*
 * Fills a dropdown menu with one item per string in a list: genders when caseIndex is 0, statuses
 * when it is 1, and roles for any other value. Each item gets a label lambda built around its
 * string and a remembered DropdownItemAction whose case matches the list. A click therefore writes
 * gender, clears status or writes role on the shared viewModel, and then closes the menu through
 * expandedState. The list is held directly rather than in a State, so the items change only when a
 * new instance is composed.
 */
package app.checklist.user;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.material3.AndroidMenu_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import java.util.List;

import app.ui.screens.DropdownItemLabel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import kotlin.Unit;

public final class UserDropdownItems implements Function3 {
	public final int caseIndex;
	/**
	 * Must contain only Strings: the loops cast each element to String, and an element of another
	 * type throws ClassCastException when it is reached.
	 */
	public final List items;
	public final UserFormViewModel viewModel;
	public final MutableState expandedState;

	public UserDropdownItems(List list, UserFormViewModel viewModel, MutableState mutableState, int caseIndex) {
		this.caseIndex = caseIndex;
		this.items = list;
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
				// getClass() acts as a null check on the menu scope, which is not used otherwise.
				dropdownMenuItem.getClass();
				// shouldExecute decides from the changed flags whether to emit again or skip to
				// the end of the group.
				if (composer.shouldExecute((intValue & 17) != 16, intValue & 1)) {
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventStart(
								1423042759, intValue, -1,
								"elmemex.coolplanet.ui.features.userdetails.UserUpdateScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UserUpdateScreen.kt:266)"
						);
					}
					// Items appear in list order; an empty list leaves the menu with no items.
					for (String gender : (List<String>) this.items) {
						ComposableLambda label = ComposableLambdaKt.rememberComposableLambda(
								325250887, true, new DropdownItemLabel(gender, 2), composer, 54
						);
						// Both checks run on every pass because | does not short-circuit, so each
						// keeps its remembered slot current, which || could skip.
						boolean changed = composer.changedInstance(this.viewModel) | composer.changed(gender);
						Object rememberedValue = composer.rememberedValue();
						// Rebuilt only when the view model instance or the gender string changed,
						// or on first composition. For genders ["Male", "Female"], two actions are
						// cached, each tied to its string.
						if (changed || rememberedValue == Composer.Companion.getEmpty()) {
							rememberedValue = new DropdownItemAction(this.viewModel, gender, this.expandedState, 0);
							composer.updateRememberedValue(rememberedValue);
						}
						AndroidMenu_androidKt.DropdownMenuItem(
								(kotlin.jvm.functions.Function2) label,
								(Function0) rememberedValue, null, null, null, false, null, null, null,
								composer, 6, 508
								);
					}
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventEnd();
					}
				} else {
					// Skipping keeps the items emitted last time for this group.
					composer.skipToGroupEnd();
				}
				return Unit.INSTANCE;
			}
			case 1: {
				ColumnScope dropdownMenuItem = (ColumnScope) scopeArg;
				Composer composer = (Composer) composerArg;
				int intValue = (Integer) changedArg;
				dropdownMenuItem.getClass();
				if (composer.shouldExecute((intValue & 17) != 16, intValue & 1)) {
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventStart(
								2088777802, intValue, -1,
								"elmemex.coolplanet.ui.features.userdetails.UserUpdateScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UserUpdateScreen.kt:360)"
						);
					}
					for (String status : (List<String>) this.items) {
						ComposableLambda label = ComposableLambdaKt.rememberComposableLambda(
								990985930, true, new DropdownItemLabel(status, 4), composer, 54
						);
						boolean changed = composer.changedInstance(this.viewModel) | composer.changed(status);
						Object rememberedValue = composer.rememberedValue();
						if (changed || rememberedValue == Composer.Companion.getEmpty()) {
							// Status items use action case 2, the one that calls clearStatus, not
							// case 1; the index passed here differs from this branch's own
							// caseIndex.
							rememberedValue = new DropdownItemAction(this.viewModel, status, this.expandedState, 2);
							composer.updateRememberedValue(rememberedValue);
						}
						AndroidMenu_androidKt.DropdownMenuItem(
								(kotlin.jvm.functions.Function2) label,
								(Function0) rememberedValue, null, null, null, false, null, null, null,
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
								1948202086, intValue, -1,
								"elmemex.coolplanet.ui.features.userdetails.UserUpdateScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UserUpdateScreen.kt:397)"
						);
					}
					for (String role : (List<String>) this.items) {
						ComposableLambda label = ComposableLambdaKt.rememberComposableLambda(
								-830358810, true, new DropdownItemLabel(role, 3), composer, 54
						);
						boolean changed = composer.changedInstance(this.viewModel) | composer.changed(role);
						Object rememberedValue = composer.rememberedValue();
						if (changed || rememberedValue == Composer.Companion.getEmpty()) {
							// Role items use action case 1, which writes the role flow.
							rememberedValue = new DropdownItemAction(this.viewModel, role, this.expandedState, 1);
							composer.updateRememberedValue(rememberedValue);
						}
						AndroidMenu_androidKt.DropdownMenuItem(
								(kotlin.jvm.functions.Function2) label,
								(Function0) rememberedValue, null, null, null, false, null, null, null,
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
