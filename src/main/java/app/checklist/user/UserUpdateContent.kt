package app.checklist.user

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Content of the user update screen.
 * Hosts the scrollable list of editable fields.
 */
@Composable
fun UserUpdateContent(
    nameError: MutableState<String?>,
    datePickerShown: MutableState<Boolean>,
    genderExpanded: MutableState<Boolean>,
    expanded: MutableState<Boolean>,
    statusExpanded: MutableState<Boolean>,
    allTabsSaved: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    isFormChanged: MutableState<Boolean>,
    name: State<String>,
    fieldErrors: State<Map<String, String>>,
    phone: State<String>,
    email: State<String>,
    address: State<String>,
    city: State<String>,
    country: State<String>,
    birthday: State<String>,
    gender: State<String>,
    department: State<String>,
    role: State<String>,
    startDate: State<String>,
    zipCode: State<String>,
    status: State<String>,
    showBio: State<Boolean>,
    bio: State<String>,
    website: State<String>,
    twitter: State<String>,
    genderOptions: List<String>,
    statusOptions: List<String>,
    viewModel: UserViewModel,
    paddingValues: PaddingValues
) {
    // The caller's padding values are applied once here, outside the list's own 32 dp side
    // margins. The list applies imePadding after those margins, so the soft keyboard inset lifts
    // the last fields instead of covering them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .padding(0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Field building section
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 32.dp, top = 16.dp, end = 32.dp, bottom = 0.dp)
                .imePadding(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            content = remember(
                name, fieldErrors, phone, viewModel, email, address, city, country, birthday, gender,
                department, role, startDate, zipCode, status, showBio, bio, website, twitter,
                nameError, datePickerShown, genderExpanded, expanded, statusExpanded, allTabsSaved,
                isLoading, isFormChanged, genderOptions, statusOptions
            ) {
                // The remember keys are the State holders, not their values, so typing into a
                // field does not create a new builder. The builder reads each current value when
                // the list content runs. The MutableState flags and the two option lists are also
                // keys, so replacing any of them creates a new builder that holds the new
                // references. The builder is itself a LazyListScope lambda, so it is passed
                // directly as the list content.
                UserUpdateListBuilder(
                    nameError = nameError,
                    datePickerShown = datePickerShown,
                    genderExpanded = genderExpanded,
                    expanded = expanded,
                    statusExpanded = statusExpanded,
                    allTabsSaved = allTabsSaved,
                    isLoading = isLoading,
                    isFormChanged = isFormChanged,
                    name = name,
                    fieldErrors = fieldErrors,
                    phone = phone,
                    email = email,
                    address = address,
                    city = city,
                    country = country,
                    birthday = birthday,
                    gender = gender,
                    department = department,
                    role = role,
                    startDate = startDate,
                    zipCode = zipCode,
                    status = status,
                    showBio = showBio,
                    bio = bio,
                    website = website,
                    twitter = twitter,
                    genderOptions = genderOptions,
                    statusOptions = statusOptions,
                    viewModel = viewModel
                )
            }
        )
    }
}
