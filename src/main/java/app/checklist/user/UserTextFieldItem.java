/*
 * Renders one styled text field of the user form as a lazy list item, chosen by caseIndex: 0 is
 * device ID, 1 first name, 2 last name, 3 NIC, and any other value contact number. Each case reads
 * the current text from valueState and remembers a change callback object built around the
 * viewModel and the matching handler name. It then reads fieldErrorsState, a map from field key to
 * message, to flag and describe the field's error. Because both states are read during
 * composition, a new value or a new error map makes Compose run this again.
 */
package app.checklist.user;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;

import java.util.Map;

import app.ui.components.AppStyledTextFieldKt;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionBase;

import kotlin.Unit;

import elmemex.coolplanet.R;

public final class UserTextFieldItem implements Function3 {
	public final int caseIndex;
	public final UserFormViewModel viewModel;
	/**
	 * Must hold a String; it is the text shown in whichever field the case renders.
	 */
	public final State valueState;
	/**
	 * Holds a Map keyed by field name, such as "deviceId" or "nic". A key's presence marks that
	 * field as in error, and its value is the message shown.
	 */
	public final State fieldErrorsState;

	public UserTextFieldItem(UserFormViewModel viewModel, State state, State state2, int caseIndex) {
		this.caseIndex = caseIndex;
		this.viewModel = viewModel;
		this.valueState = state;
		this.fieldErrorsState = state2;
	}

	@Override
	public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
		switch (caseIndex) {
			case 0: {
				// The scope is cast to LazyItemScope, so this must be invoked as lazy list item
				// content.
				LazyItemScope scope = (LazyItemScope) scopeArg;
				Composer composer = (Composer) composerArg;
				int flags = (Integer) changedArg;
				// getClass() only null-checks the item scope, which is not used otherwise.
				scope.getClass();
				// When shouldExecute reports no need to run, skipToGroupEnd keeps the field
				// emitted last time.
				if (composer.shouldExecute((flags & 0x11) != 16, flags & 1)) {
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventStart(
								-26393867, flags, -1, "elmemex.coolplanet.ui.features.userdetails.UserUpdateScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UserUpdateScreen.kt:328)");
					}

					String deviceId = (String) this.valueState.getValue();
					// Keyed only on the viewModel instance. Typing changes valueState but not the
					// viewModel, so the cached callback survives each keystroke's recomposition.
					boolean changed = composer.changedInstance(this.viewModel);
					Object rememberedValue = composer.rememberedValue();
					if (changed || rememberedValue == Composer.Companion.getEmpty()) {
						// The remembered object carries the viewModel, UserFormViewModel.class,
						// and the name and JVM signature of onDeviceIDChanged; it is passed to the
						// field as its Function1 change callback.
						rememberedValue = new androidx.room.p_2(
								1, this.viewModel, UserFormViewModel.class, "onDeviceIDChanged", "onDeviceIDChanged(Ljava/lang/String;)V", 0, 13);
						composer.updateRememberedValue(rememberedValue);
					}

					// With errors {"deviceId": "Required"}, the field is flagged and shows
					// Required; when the key is absent, the flag is false and the message is null.
					Map errors = (Map) this.fieldErrorsState.getValue();
					Object error = ((Map) this.fieldErrorsState.getValue()).get("deviceId");
					AppStyledTextFieldKt.AppStyledTextField(
							deviceId,
							(Function1) ((FunctionBase) rememberedValue),
							"Device ID",
							null,
							R.mipmap.password,
							null,
							null,
							false,
							errors.containsKey("deviceId"),
							false,
							(String) error,
							null,
							null,
							composer,
							384,
							0,
							6888
							);

					if (ComposerKt.isTraceInProgress()) {
						// Ends the trace section opened above, under the same check, so start and
						// end stay paired.
						ComposerKt.traceEventEnd();
					}
				} else {
					composer.skipToGroupEnd();
				}
				return Unit.INSTANCE;
			}
			case 1: {
				LazyItemScope scope = (LazyItemScope) scopeArg;
				Composer composer = (Composer) composerArg;
				int flags = (Integer) changedArg;
				scope.getClass();
				if (composer.shouldExecute((flags & 0x11) != 16, flags & 1)) {
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventStart(
								-1579775634, flags, -1, "elmemex.coolplanet.ui.features.userdetails.UserUpdateScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UserUpdateScreen.kt:173)");
					}

					String firstName = (String) this.valueState.getValue();
					boolean changed = composer.changedInstance(this.viewModel);
					Object rememberedValue = composer.rememberedValue();
					if (changed || rememberedValue == Composer.Companion.getEmpty()) {
						rememberedValue = new androidx.room.p_2(
								1, this.viewModel, UserFormViewModel.class, "onFirstNameChanged", "onFirstNameChanged(Ljava/lang/String;)V", 0, 9);
						composer.updateRememberedValue(rememberedValue);
					}

					Map errors = (Map) this.fieldErrorsState.getValue();
					// Map.get returns null when firstName has no error, so the field gets a null
					// message together with a false error flag.
					Object error = ((Map) this.fieldErrorsState.getValue()).get("firstName");
					AppStyledTextFieldKt.AppStyledTextField(
							firstName,
							(Function1) ((FunctionBase) rememberedValue),
							"First Name",
							null,
							R.mipmap.user,
							null,
							null,
							false,
							errors.containsKey("firstName"),
							false,
							(String) error,
							null,
							null,
							composer,
							384,
							0,
							6888
							);

					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventEnd();
					}
				} else {
					composer.skipToGroupEnd();
				}
				return Unit.INSTANCE;
			}
			case 2: {
				LazyItemScope scope = (LazyItemScope) scopeArg;
				Composer composer = (Composer) composerArg;
				int flags = (Integer) changedArg;
				scope.getClass();
				if (composer.shouldExecute((flags & 0x11) != 16, flags & 1)) {
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventStart(
								-1357863953, flags, -1, "elmemex.coolplanet.ui.features.userdetails.UserUpdateScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UserUpdateScreen.kt:184)");
					}

					String lastName = (String) this.valueState.getValue();
					boolean changed = composer.changedInstance(this.viewModel);
					Object rememberedValue = composer.rememberedValue();
					if (changed || rememberedValue == Composer.Companion.getEmpty()) {
						// The handler name and the "lastName" key must match what the view model
						// and the error map use, or this field never updates or never shows its
						// error.
						rememberedValue = new androidx.room.p_2(
								1, this.viewModel, UserFormViewModel.class, "onLastNameChanged", "onLastNameChanged(Ljava/lang/String;)V", 0, 10);
						composer.updateRememberedValue(rememberedValue);
					}

					Map errors = (Map) this.fieldErrorsState.getValue();
					Object error = ((Map) this.fieldErrorsState.getValue()).get("lastName");
					AppStyledTextFieldKt.AppStyledTextField(
							lastName,
							(Function1) ((FunctionBase) rememberedValue),
							"Last Name",
							null,
							R.mipmap.user,
							null,
							null,
							false,
							errors.containsKey("lastName"),
							false,
							(String) error,
							null,
							null,
							composer,
							384,
							0,
							6888
							);

					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventEnd();
					}
				} else {
					composer.skipToGroupEnd();
				}
				return Unit.INSTANCE;
			}
			case 3: {
				LazyItemScope scope = (LazyItemScope) scopeArg;
				Composer composer = (Composer) composerArg;
				int flags = (Integer) changedArg;
				scope.getClass();
				if (composer.shouldExecute((flags & 0x11) != 16, flags & 1)) {
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventStart(
								-1135952272, flags, -1, "elmemex.coolplanet.ui.features.userdetails.UserUpdateScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UserUpdateScreen.kt:195)");
					}

					// NIC is the only case that passes true as the tenth argument, with different
					// trailing int arguments; the other four cases share one argument pattern.
					String nic = (String) this.valueState.getValue();
					boolean changed = composer.changedInstance(this.viewModel);
					Object rememberedValue = composer.rememberedValue();
					if (changed || rememberedValue == Composer.Companion.getEmpty()) {
						rememberedValue = new androidx.room.p_2(
								1, this.viewModel, UserFormViewModel.class, "onNicChanged", "onNicChanged(Ljava/lang/String;)V", 0, 11);
						composer.updateRememberedValue(rememberedValue);
					}

					FunctionBase onNicChanged = (FunctionBase) rememberedValue;
					// The error flag and message come from the "nic" key only; an error stored
					// under any other key never reaches this field.
					boolean hasError = ((Map) this.fieldErrorsState.getValue()).containsKey("nic");
					String error = (String) ((Map) this.fieldErrorsState.getValue()).get("nic");
					AppStyledTextFieldKt.AppStyledTextField(
							nic,
							(Function1) onNicChanged,
							"NIC No.",
							null,
							R.mipmap.user,
							null,
							null,
							false,
							hasError,
							true,
							error,
							null,
							null,
							composer,
							805306752,
							0,
							6376
							);

					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventEnd();
					}
				} else {
					composer.skipToGroupEnd();
				}
				return Unit.INSTANCE;
			}
			// Any caseIndex other than 0 through 3 renders the contact number field, not only 4.
			default: {
				LazyItemScope scope = (LazyItemScope) scopeArg;
				Composer composer = (Composer) composerArg;
				int flags = (Integer) changedArg;
				scope.getClass();
				if (composer.shouldExecute((flags & 0x11) != 16, flags & 1)) {
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventStart(
								-914040591, flags, -1, "elmemex.coolplanet.ui.features.userdetails.UserUpdateScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UserUpdateScreen.kt:207)");
					}

					String contactNo = (String) this.valueState.getValue();
					boolean changed = composer.changedInstance(this.viewModel);
					Object rememberedValue = composer.rememberedValue();
					if (changed || rememberedValue == Composer.Companion.getEmpty()) {
						rememberedValue = new androidx.room.p_2(
								1, this.viewModel, UserFormViewModel.class, "onContactNoChanged", "onContactNoChanged(Ljava/lang/String;)V", 0, 12);
						composer.updateRememberedValue(rememberedValue);
					}

					// Contact number uses the "contactNo" key and the call icon. Like the other
					// non-NIC cases, it flags the field whenever the key is present, even if the
					// stored message is null.
					Map errors = (Map) this.fieldErrorsState.getValue();
					Object error = ((Map) this.fieldErrorsState.getValue()).get("contactNo");
					AppStyledTextFieldKt.AppStyledTextField(
							contactNo,
							(Function1) ((FunctionBase) rememberedValue),
							"Contact No.",
							null,
							R.mipmap.call,
							null,
							null,
							false,
							errors.containsKey("contactNo"),
							false,
							(String) error,
							null,
							null,
							composer,
							384,
							0,
							6888
							);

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
