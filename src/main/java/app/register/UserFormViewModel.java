package app.register;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.room.x1_2;

import app.checklist2.DateUtils;
import app.checklist2.EmptyOptions;
import app.data.repository.AuthRepository;
import app.ui.CoroutineLauncher;
import preferences.UserPreferences;
import o9.DefaultStatus;
import o9.y_2;
import pa.StateFlowFactory;
import pa.a1_2;
import pa.m0_2;
import text.StringUtils;

import dagger.hilt.android.lifecycle.HiltViewModel;

import java.util.LinkedHashMap;
import java.util.regex.Pattern;

import elmemex.coolplanet.data.dto.CompanyThemeKt;

/**
 * Each form field keeps a state holder plus a flow built from that same holder. validate() reads
 * only the state holders.
 */
@StabilityInferred(parameters = 0)
@HiltViewModel
public final class UserFormViewModel extends ViewModel {
    public final UserPreferences branchRepository;

    public final m0_2 contactNoFlow;

    public final a1_2 contactNoState;

    public final m0_2 dobFlow;

    public final a1_2 dobState;

    public final m0_2 firstNameFlow;

    public final a1_2 firstNameState;

    public final m0_2 genderFlow;

    public final a1_2 genderState;

    public final m0_2 lastNameFlow;

    public final a1_2 lastNameState;

    public final m0_2 nicFlow;

    public final a1_2 nicState;

    public final m0_2 optionsFlow;

    public final a1_2 optionsState;

    public final m0_2 statusFlow;

    public final a1_2 statusState;

    public final m0_2 themeFlow;

    public final m0_2 userTypeFlow;

    public final a1_2 userTypeState;

    public final AuthRepository userRepository;

    public final a1_2 branchState;

    public final m0_2 branchFlow;

    public UserFormViewModel(AuthRepository userRepository, UserPreferences branchRepository) {
        this.userRepository = userRepository;
        this.branchRepository = branchRepository;
        a1_2 themeState = StateFlowFactory.create(CompanyThemeKt.getThemeForCompany());
        this.themeFlow = new m0_2(themeState);
        a1_2 options = StateFlowFactory.create(EmptyOptions.INSTANCE);
        this.optionsState = options;
        this.optionsFlow = new m0_2(options);
        a1_2 firstName = StateFlowFactory.create("");
        this.firstNameState = firstName;
        this.firstNameFlow = new m0_2(firstName);
        a1_2 lastName = StateFlowFactory.create("");
        this.lastNameState = lastName;
        this.lastNameFlow = new m0_2(lastName);
        a1_2 contactNo = StateFlowFactory.create("");
        this.contactNoState = contactNo;
        this.contactNoFlow = new m0_2(contactNo);
        a1_2 nic = StateFlowFactory.create("");
        this.nicState = nic;
        this.nicFlow = new m0_2(nic);
        a1_2 dob = StateFlowFactory.create("");
        this.dobState = dob;
        this.dobFlow = new m0_2(dob);
        a1_2 gender = StateFlowFactory.create("");
        this.genderState = gender;
        this.genderFlow = new m0_2(gender);
        a1_2 userTypes = StateFlowFactory.create(y_2.a);
        this.userTypeState = userTypes;
        this.userTypeFlow = new m0_2(userTypes);
        // No branch is preset, so validate() reports "Branch is required." until a branch is set.
        a1_2 branch = StateFlowFactory.create(null);
        this.branchState = branch;
        this.branchFlow = new m0_2(branch);
        a1_2 status = StateFlowFactory.create(DefaultStatus.INSTANCE);
        this.statusState = status;
        this.statusFlow = new m0_2(status);
        StateFlowFactory.create(Boolean.FALSE);
        StateFlowFactory.create(null);
        // This runs in viewModelScope, so it is cancelled when the view model is cleared.
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(this), null, null, new x1_2(this, null, 1), 3);
    }

    /**
     * Checks every field instead of stopping at the first failure, so each invalid field gets its
     * own message. The LinkedHashMap keeps errors in check order, keyed by field name. Returns
     * true only when no error was recorded.
     */
    public final boolean validate() {
        LinkedHashMap errors = new LinkedHashMap();
        if (StringUtils.isBlank((CharSequence) this.firstNameState.getValue())) {
            errors.put("firstName", "First name is required.");
        }
        if (StringUtils.isBlank((CharSequence) this.lastNameState.getValue())) {
            errors.put("lastName", "Last name is required.");
        }
        a1_2 nic = this.nicState;
        if (StringUtils.isBlank((CharSequence) nic.getValue())) {
            errors.put("nic", "NIC is required.");
        } else {
            int i = DateUtils.defaultValue;
            // A non-blank NIC is rejected whenever DateUtils.normalizeDate returns null for it.
            // Blank and invalid are exclusive, so only one NIC message is stored.
            if (DateUtils.normalizeDate((String) nic.getValue()) == null) {
                errors.put("nic", "Invalid NIC format.");
            }
        }
        // The whole value must be exactly ten digits starting with 0. For example, "0712345678"
        // passes, while "712345678" (nine digits) and "+0712345678" fail. The pattern is compiled
        // again on every call.
        Pattern contactPattern = Pattern.compile("^0[0-9]{9}$");
        a1_2 contactNo = this.contactNoState;
        if (StringUtils.isBlank((CharSequence) contactNo.getValue())) {
            errors.put("contactNo", "Contact number is required.");
        } else {
            CharSequence contactValue = (CharSequence) contactNo.getValue();
            if (!contactPattern.matcher(contactValue).matches()) {
                errors.put("contactNo", "Contact number must be 10 digits and start with 0.");
            }
        }
        // Date of birth and gender are only checked for blankness, not format.
        if (StringUtils.isBlank((CharSequence) this.dobState.getValue())) {
            errors.put("dob", "Date of birth is required.");
        }
        if (StringUtils.isBlank((CharSequence) this.genderState.getValue())) {
            errors.put("gender", "Gender is required.");
        }
        if (this.branchState.getValue() == null) {
            errors.put("branch", "Branch is required.");
        }
        // Publish the field errors; an empty map means the form is valid.
        this.statusState.k(null, errors);
        return errors.isEmpty();
    }
}
