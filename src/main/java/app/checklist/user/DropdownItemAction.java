/*
 * Handles a click on a dropdown item. caseIndex 0 stores the value as gender, 1 stores it as role,
 * and any other value passes it to clearStatus. Every case then sets the shared expandedState to
 * false, which closes the menu.
 */
package app.checklist.user;

import androidx.compose.runtime.MutableState;

import java.util.Map;

import kotlin.Unit;

import kotlin.collections.MapsKt;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.jvm.functions.Function0;

public final class DropdownItemAction implements Function0 {
	public final int caseIndex;
	public final UserFormViewModel viewModel;
	public final String value;
	public final MutableState expandedState;

	public DropdownItemAction(UserFormViewModel viewModel, String value,
			MutableState expandedState, int caseIndex) {
		this.caseIndex = caseIndex;
		this.viewModel = viewModel;
		this.value = value;
		this.expandedState = expandedState;
	}

	@Override
	public final Object invoke() {
		switch (caseIndex) {
			case 0: {
				// Store the chosen gender and drop its entry from the map keyed by field name
				String selected = this.value;
				selected.getClass();
				UserFormViewModel model = this.viewModel;
				MutableStateFlow genderFlow = model.gender;
				genderFlow.getClass();
				genderFlow.setValue(selected);
				MutableStateFlow selectionsFlow = model.checklistSelections;
				// The map is copied rather than edited in place because StateFlow emits only when
				// the new value is unequal to the old one. If no gender key was present, the copy
				// equals the old map and nothing is emitted.
				Map selections = MapsKt.toMutableMap((Map) selectionsFlow.getValue());
				selections.remove("gender");
				selectionsFlow.setValue(selections);
				this.expandedState.setValue(Boolean.FALSE);
				break;
			}
			case 1: {
				String selected = this.value;
				selected.getClass();
				MutableStateFlow roleFlow = this.viewModel.role;
				roleFlow.getClass();
				roleFlow.setValue(selected);
				this.expandedState.setValue(Boolean.FALSE);
				break;
			}
			default: {
				this.viewModel.clearStatus(this.value);
				this.expandedState.setValue(Boolean.FALSE);
				break;
			}
		}
		return Unit.INSTANCE;
	}
}
