/*
 * Supplies top bar content that Compose invokes with a Composer and changed flags. caseIndex 0
 * shows an app top bar with an empty title, and any other value shows one titled Users. Both cases
 * remember a NavigationCallback keyed on the navController and pass it, along with the caller's
 * onBack, to AppTopAppBar.
 */
package app.checklist.user;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;

import app.menu.NavigationCallback;

import app.ui.components.AppTopAppBarKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.navigation.NavHostController;

public final class TitledTopBarContent implements Function2 {
	public final int caseIndex;
	public final NavHostController navController;
	public final Function0 onBack;

	public TitledTopBarContent(NavHostController navController,
			Function0 onBack, int caseIndex) {
		this.caseIndex = caseIndex;
		this.navController = navController;
		this.onBack = onBack;
	}

	@Override
	public final Object invoke(Object composerArg, Object changedArg) {
		switch (caseIndex) {
			case 0: {
				Composer composer = (Composer) composerArg;
				int intValue = (Integer) changedArg;
				// When shouldExecute reports nothing to redo, skipToGroupEnd keeps the previously
				// emitted bar instead of rebuilding it.
				if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
					// Trace start and end are both guarded by the same check, so each started
					// section is closed.
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventStart(
								-675967529, intValue, -1,
								"elmemex.coolplanet.ui.features.userdetails.UserUpdateScreen.<anonymous>.<anonymous> (UserUpdateScreen.kt:112)"
						);
					}
					// The callback is recreated only when a different navController instance
					// arrives, or on first composition while the slot is empty, so recompositions
					// hand AppTopAppBar the same object.
					boolean changedInstance = composer.changedInstance(this.navController);
					Object rememberedValue = composer.rememberedValue();
					if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
						rememberedValue = new NavigationCallback(
								this.navController, 18
						);
						composer.updateRememberedValue(rememberedValue);
					}
					AppTopAppBarKt.AppTopAppBar(
							null, null, (Function0) rememberedValue, "", null, this.onBack, false, null, composer, 3072, 979
					);
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventEnd();
					}
				} else {
					composer.skipToGroupEnd();
				}
				return Unit.INSTANCE;
			}
			default: {
				Composer composer2 = (Composer) composerArg;
				int intValue2 = (Integer) changedArg;
				if (composer2.shouldExecute((intValue2 & 3) != 2, intValue2 & 1)) {
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventStart(
								-2084788565, intValue2, -1,
								"elmemex.coolplanet.ui.features.users.UserListScreen.<anonymous> (UserListScreen.kt:127)"
						);
					}
					boolean changedInstance2 = composer2.changedInstance(this.navController);
					Object rememberedValue2 = composer2.rememberedValue();
					if (changedInstance2 || rememberedValue2 == Composer.Companion.getEmpty()) {
						// Same as the first case except for the constructor's second argument and
						// the title passed below.
						rememberedValue2 = new NavigationCallback(
								this.navController, 19
						);
						composer2.updateRememberedValue(rememberedValue2);
					}
					AppTopAppBarKt.AppTopAppBar(
							null, null, (Function0) rememberedValue2, "Users", null, this.onBack, false, null, composer2, 3072, 979
					);
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventEnd();
					}
				} else {
					composer2.skipToGroupEnd();
				}
				return Unit.INSTANCE;
			}
		}
	}
}
