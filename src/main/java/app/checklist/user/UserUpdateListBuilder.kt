/*
 * Holds the update screen's State holders and flags, and when invoked as a LazyListScope lambda it
 * emits the screen's list items in a fixed order. Values are read through .value inside each item
 * lambda, so every item reads current state when it composes. MutableState flags are passed on as
 * holders so items can change them. The three menu flags are separate, so each dropdown opens on
 * its own.
 */
package app.checklist.user

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * Builds the LazyColumn content for the update screen.
 */
class UserUpdateListBuilder(
    private val nameError: MutableState<String?>,
    private val datePickerShown: MutableState<Boolean>,
    private val genderExpanded: MutableState<Boolean>,
    private val expanded: MutableState<Boolean>,
    private val statusExpanded: MutableState<Boolean>,
    private val allTabsSaved: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val isFormChanged: MutableState<Boolean>,
    private val name: State<String>,
    private val fieldErrors: State<Map<String, String>>,
    private val phone: State<String>,
    private val email: State<String>,
    private val address: State<String>,
    private val city: State<String>,
    private val country: State<String>,
    private val birthday: State<String>,
    private val gender: State<String>,
    private val department: State<String>,
    private val role: State<String>,
    private val startDate: State<String>,
    private val zipCode: State<String>,
    private val status: State<String>,
    private val showBio: State<Boolean>,
    private val bio: State<String>,
    private val website: State<String>,
    private val twitter: State<String>,
    private val genderOptions: List<String>,
    private val statusOptions: List<String>,
    private val viewModel: UserViewModel
) : (LazyListScope) -> Unit {

    /**
     * Runs when the LazyColumn builds its items. Each scope.item call adds one item, and the call
     * order is the on-screen order.
     */
    override fun invoke(scope: LazyListScope) {
        scope.item {
            // The object built here is called at once with (). It receives plain name and phone
            // values but the nameError holder itself.
            UserUpdateDropdownLambda(
                nameError = nameError,
                name = name.value,
                fieldErrors = fieldErrors.value,
                phone = phone.value,
                viewModel = viewModel
            )()
        }

        scope.item {
            // Each text item gets one current value and the whole error map. These calls differ
            // only in the value passed.
            UserTextFieldItem(
                value = email.value,
                fieldErrors = fieldErrors.value,
                viewModel = viewModel
            )
        }

        scope.item {
            UserTextFieldItem(
                value = address.value,
                fieldErrors = fieldErrors.value,
                viewModel = viewModel
            )
        }

        scope.item {
            UserTextFieldItem(
                value = city.value,
                fieldErrors = fieldErrors.value,
                viewModel = viewModel
            )
        }

        scope.item {
            UserTextFieldItem(
                value = country.value,
                fieldErrors = fieldErrors.value,
                viewModel = viewModel
            )
        }

        scope.item {
            // The datePickerShown holder itself is passed, not its value, so the date item can
            // change whether the picker is shown.
            DateFieldItem(
                value = birthday.value,
                fieldErrors = fieldErrors.value,
                datePickerShown = datePickerShown
            )
        }

        // Gender dropdown
        scope.item {
            // The State holders are passed instead of values, so UserFieldDropdowns reads them
            // itself. isGender true sends picks to onGenderChanged and checks the "gender" error
            // key.
            UserFieldDropdowns(
                fieldValue = gender,
                fieldErrors = fieldErrors,
                expanded = genderExpanded,
                options = genderOptions,
                viewModel = viewModel,
                isGender = true
            )
        }

        scope.item {
            // The flag named expanded belongs to this block alone, apart from genderExpanded and
            // statusExpanded.
            UserDropdownItems(
                department = department.value,
                expanded = expanded,
                role = role.value,
                fieldErrors = fieldErrors.value,
                startDate = startDate.value,
                viewModel = viewModel
            )
        }

        scope.item {
            UserTextFieldItem(
                value = zipCode.value,
                fieldErrors = fieldErrors.value,
                viewModel = viewModel
            )
        }

        // Status dropdown
        scope.item {
            // With isGender false, both typed text and picks go to onStatusChanged.
            UserFieldDropdowns(
                fieldValue = status,
                fieldErrors = fieldErrors,
                expanded = statusExpanded,
                options = statusOptions,
                viewModel = viewModel,
                isGender = false
            )
        }

        // showBio is read while the list is built, not inside an item. When it is false, no bio
        // item is emitted, but bio is still passed to SaveStateItem below.
        if (showBio.value) {
            scope.item { BioItem(bio = bio.value, viewModel = viewModel) }
        }

        scope.item {
            // Gets the allTabsSaved and isLoading holders themselves, not their values.
            SaveStateItem(
                bio = bio.value,
                allTabsSaved = allTabsSaved,
                isLoading = isLoading
            )
        }

        // Emitted every time with no arguments.
        scope.item { DefaultContentLambda() }

        scope.item {
            // Gets the isFormChanged holder and the current status, website and twitter values.
            FormActionsItem(
                status = status.value,
                isFormChanged = isFormChanged,
                website = website.value,
                twitter = twitter.value
            )
        }

        // The last item in the list, always emitted.
        scope.item { AlternateContentLambda() }
    }
}
