/*
 * Holds the state of a form for a person's details, with one MutableStateFlow per field plus a map
 * from field to error message, each exposed to the UI as a read-only StateFlow. The change
 * handlers write a field and drop only that field's error, so a message disappears as soon as the
 * user edits that field. validate rechecks every field at once and replaces the whole error map.
 * The constructor reads the company theme once and passes itself to
 * RegisterBranchesKt.loadBranchOptions after all flows exist.
 */
package app.register;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;

import app.checklist2.DateUtils;
import app.checklist2.EmptyOptions;
import app.data.repository.AuthRepository;
import elmemex.coolplanet.data.network.ApiService;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import dagger.hilt.android.lifecycle.HiltViewModel;

import app.checklist2.FormSubmitState;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.inject.Inject;

import preferences.UserPreferences;
import elmemex.coolplanet.data.dto.BranchDto;
import elmemex.coolplanet.data.dto.CompanyTheme;
import elmemex.coolplanet.data.dto.CompanyThemeKt;

@StabilityInferred(parameters = 0)
@HiltViewModel
public final class UserFormViewModel extends ViewModel {
    public final UserPreferences branchRepository;

    public final StateFlow<String> contactNoFlow;

    public final MutableStateFlow<String> contactNoState;

    public final StateFlow<String> dobFlow;

    public final MutableStateFlow<String> dobState;

    public final StateFlow<String> firstNameFlow;

    public final MutableStateFlow<String> firstNameState;

    public final StateFlow<String> genderFlow;

    public final MutableStateFlow<String> genderState;

    public final StateFlow<String> lastNameFlow;

    public final MutableStateFlow<String> lastNameState;

    public final StateFlow<String> nicFlow;

    public final MutableStateFlow<String> nicState;

    /**
     * Starts as EmptyOptions.INSTANCE.
     */
    public final StateFlow<FormSubmitState> optionsFlow;

    public final MutableStateFlow<FormSubmitState> optionsState;

    public final StateFlow<Map<String, String>> statusFlow;

    /**
     * Maps the keys firstName, lastName, nic, contactNo, dob, gender and branch to one message
     * each; a missing key means no error is shown for that field.
     */
    public final MutableStateFlow<Map<String, String>> statusState;

    public final StateFlow<CompanyTheme> themeFlow;

    /**
     * Branch choices offered by the form; starts as an empty list.
     */
    public final StateFlow<List<BranchDto>> userTypeFlow;

    public final MutableStateFlow<List<BranchDto>> userTypeState;

    public final AuthRepository userRepository;

    /**
     * The chosen branch; it is null until one is picked, and validate reports null as missing.
     */
    public final MutableStateFlow<BranchDto> branchState;

    public final StateFlow<BranchDto> branchFlow;

    public final ApiService apiService;

    @Inject
    public UserFormViewModel(AuthRepository userRepository, UserPreferences branchRepository, ApiService apiService) {
        this.userRepository = userRepository;
        this.branchRepository = branchRepository;
        this.apiService = apiService;
        // The theme is read once here; nothing in this class writes to themeState afterwards, so
        // themeFlow keeps this value.
        MutableStateFlow themeState = StateFlowKt.MutableStateFlow(CompanyThemeKt.getThemeForCompany());
        this.themeFlow = FlowKt.asStateFlow(themeState);
        MutableStateFlow options = StateFlowKt.MutableStateFlow(EmptyOptions.INSTANCE);
        this.optionsState = options;
        this.optionsFlow = FlowKt.asStateFlow(options);
        MutableStateFlow firstName = StateFlowKt.MutableStateFlow("");
        this.firstNameState = firstName;
        this.firstNameFlow = FlowKt.asStateFlow(firstName);
        MutableStateFlow lastName = StateFlowKt.MutableStateFlow("");
        this.lastNameState = lastName;
        this.lastNameFlow = FlowKt.asStateFlow(lastName);
        MutableStateFlow contactNo = StateFlowKt.MutableStateFlow("");
        this.contactNoState = contactNo;
        this.contactNoFlow = FlowKt.asStateFlow(contactNo);
        MutableStateFlow nic = StateFlowKt.MutableStateFlow("");
        this.nicState = nic;
        this.nicFlow = FlowKt.asStateFlow(nic);
        MutableStateFlow dob = StateFlowKt.MutableStateFlow("");
        this.dobState = dob;
        this.dobFlow = FlowKt.asStateFlow(dob);
        MutableStateFlow gender = StateFlowKt.MutableStateFlow("");
        this.genderState = gender;
        this.genderFlow = FlowKt.asStateFlow(gender);
        MutableStateFlow userTypes = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
        this.userTypeState = userTypes;
        this.userTypeFlow = FlowKt.asStateFlow(userTypes);
        MutableStateFlow branch = StateFlowKt.MutableStateFlow(null);
        this.branchState = branch;
        this.branchFlow = FlowKt.asStateFlow(branch);
        MutableStateFlow status = StateFlowKt.MutableStateFlow(MapsKt.emptyMap());
        this.statusState = status;
        this.statusFlow = FlowKt.asStateFlow(status);
        StateFlowKt.MutableStateFlow(Boolean.FALSE);
        StateFlowKt.MutableStateFlow(null);
        // Runs last so that every flow field is assigned before this object is passed out to the
        // loader.
        RegisterBranchesKt.loadBranchOptions(this);
    }

    public final boolean validate() {
        // A LinkedHashMap keeps insertion order, so the messages follow form order: first name,
        // last name, NIC, contact, date of birth, gender, branch.
        LinkedHashMap errors = new LinkedHashMap();
        if (StringsKt.isBlank((CharSequence) this.firstNameState.getValue())) {
            errors.put("firstName", "First name is required.");
        }
        if (StringsKt.isBlank((CharSequence) this.lastNameState.getValue())) {
            errors.put("lastName", "Last name is required.");
        }
        MutableStateFlow nic = this.nicState;
        if (StringsKt.isBlank((CharSequence) nic.getValue())) {
            errors.put("nic", "NIC is required.");
        } else {
            int i = DateUtils.defaultValue;
            // A non-blank NIC is rejected whenever DateUtils.normalizeIdNumber returns null for it.
            // Blank and invalid are exclusive, so only one NIC message is stored.
            if (DateUtils.normalizeIdNumber((String) nic.getValue()) == null) {
                errors.put("nic", "Invalid NIC format.");
            }
        }
        // Requires exactly ten digits with a leading 0: 0712345678 passes, while 712345678 (nine
        // digits), 07123456789 (eleven digits), or any value with spaces or a + prefix fails.
        Pattern contactPattern = Pattern.compile("^0[0-9]{9}$");
        MutableStateFlow contactNo = this.contactNoState;
        if (StringsKt.isBlank((CharSequence) contactNo.getValue())) {
            errors.put("contactNo", "Contact number is required.");
        } else {
            CharSequence contactValue = (CharSequence) contactNo.getValue();
            if (!contactPattern.matcher(contactValue).matches()) {
                errors.put("contactNo", "Contact number must be 10 digits and start with 0.");
            }
        }
        // Date of birth is checked only for blankness, not for format or range.
        if (StringsKt.isBlank((CharSequence) this.dobState.getValue())) {
            errors.put("dob", "Date of birth is required.");
        }
        if (StringsKt.isBlank((CharSequence) this.genderState.getValue())) {
            errors.put("gender", "Gender is required.");
        }
        if (this.branchState.getValue() == null) {
            errors.put("branch", "Branch is required.");
        }
        // Publish the field errors; an empty map means the form is valid.
        this.statusState.setValue(errors);
        // Returns true only when no check added a message.
        return errors.isEmpty();
    }

    /**
     * Shared by the change handlers: stores the new value, then publishes a copy of the error map
     * without this field's key. A copy is needed because the current map may be the read-only
     * empty map, and because StateFlow emits only a value that is not equal to the current one.
     * Removing a key that is absent leaves an equal map, so nothing new is emitted.
     */
    private void setField(MutableStateFlow field, String key, String value) {
        field.setValue(value);
        Map errors = MapsKt.toMutableMap((Map) this.statusState.getValue());
        errors.remove(key);
        this.statusState.setValue(errors);
    }

    public final void onFirstNameChanged(String value) {
        setField(this.firstNameState, "firstName", value);
    }

    public final void onLastNameChanged(String value) {
        setField(this.lastNameState, "lastName", value);
    }

    public final void onNicChanged(String value) {
        setField(this.nicState, "nic", value);
    }

    public final void onContactNoChanged(String value) {
        setField(this.contactNoState, "contactNo", value);
    }

    public final void updateGender(String gender) {
        setField(this.genderState, "gender", gender);
    }

    /**
     * Clears the branch error the same way setField does, but typed for BranchDto; passing null
     * clears the selection, and the branch error is not added back until validate runs again.
     */
    public final void updateBranch(BranchDto branch) {
        this.branchState.setValue(branch);
        Map errors = MapsKt.toMutableMap((Map) this.statusState.getValue());
        errors.remove("branch");
        this.statusState.setValue(errors);
    }
}
