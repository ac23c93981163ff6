/*
 * Holds the state of a user edit form as StateFlows, fills it from a UserDto, and derives
 * checklist permissions and a role from the user's group ids. loadUser resolves floor sub-options
 * against branchList, which a separate init job fills. The user and branch loads can finish in
 * either order, so loadUser falls back to the user's own branch data when branchList is still
 * empty. The selected branch drives both _subLocations, through a collector started in init, and
 * filteredSubLocations, through a combine with branchList. Each edit handler writes its field and
 * removes that field's key from _checklistSelections.
 */
package app.checklist.user

import androidx.datastore.preferences.core.edit
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.repository.UserPreferencesRepository
import app.data.repository.UserRemoteSource
import app.checklist2.EmptyOptions
import app.checklist2.FormSubmitState
import app.data.repository.userSettingsDataStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import elmemex.coolplanet.data.dto.BranchDto
import elmemex.coolplanet.data.dto.SubLocationDto
import elmemex.coolplanet.data.dto.UserDto
import elmemex.coolplanet.data.dto.UserGroupDto
import elmemex.coolplanet.data.dto.getThemeForCompany

@HiltViewModel
class UserFormViewModel @Inject constructor(
    val repository: UserRemoteSource,
    val preferences: UserPreferencesRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Set once from getThemeForCompany() when the view model is built; nothing in this class
     * writes to it later.
     */
    private val _theme = MutableStateFlow(getThemeForCompany())
    val theme = _theme.asStateFlow()

    /**
     * Starts as EmptyOptions, and resetUpdateState puts it back there so the screen can react to a
     * later submit.
     */
    val companyState = MutableStateFlow<FormSubmitState>(EmptyOptions)
    val companyFlow = companyState.asStateFlow()

    private val _firstName = MutableStateFlow("")
    val firstNameFlow = _firstName.asStateFlow()
    private val _lastName = MutableStateFlow("")
    val lastNameFlow = _lastName.asStateFlow()
    private val _deviceId = MutableStateFlow("")
    val deviceIdFlow = _deviceId.asStateFlow()

    private val _contactNo = MutableStateFlow("")
    val contactNoFlow = _contactNo.asStateFlow()
    private val _nic = MutableStateFlow("")
    val nicFlow = _nic.asStateFlow()
    private val _dob = MutableStateFlow("")
    val dobFlow = _dob.asStateFlow()
    private val _gender = MutableStateFlow("")
    val genderFlow = _gender.asStateFlow()
    private val _status = MutableStateFlow("")
    val statusFlow = _status.asStateFlow()
    private val _branches = MutableStateFlow<List<BranchDto>>(emptyList())
    val branchesFlow = _branches.asStateFlow()
    private val _selectedBranch = MutableStateFlow<BranchDto?>(null)
    val selectedBranchFlow = _selectedBranch.asStateFlow()
    private val _subLocations = MutableStateFlow<List<SubLocationDto>>(emptyList())
    val subLocationsFlow = _subLocations.asStateFlow()
    private val _userGroup = MutableStateFlow<UserGroupDto?>(null)
    val userGroupFlow = _userGroup.asStateFlow()
    /**
     * Emits true as soon as any group is set. Because of WhileSubscribed it only tracks _userGroup
     * while someone collects it, and it starts as false.
     */
    val isGroupSelected = _userGroup
        .map { it != null }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)
    /**
     * Keyed by field name ("firstName", "status", "branch", "userGroup" and so on). The edit
     * handlers remove entries from it and never add them.
     */
    private val _checklistSelections =
        MutableStateFlow<Map<String, Map<String, Boolean>>>(emptyMap())
    /**
     * Checklist name → sub-option name → checked. It is rebuilt from the group ids by loadUser,
     * and onPermissionChanged replaces it wholesale.
     */
    private val _checklistFloors = MutableStateFlow<Map<String, Map<String, Boolean>>>(emptyMap())
    val checklistSelectionsFlow = _checklistSelections.asStateFlow()
    val checklistFloorsFlow = _checklistFloors.asStateFlow()

    val canSubmit = MutableStateFlow(false)
    val errorMessage = MutableStateFlow<String?>(null)
    /**
     * Public and mutable so that callers outside this class can set the role. Within this class,
     * only loadUser writes it.
     */
    @JvmField val role = MutableStateFlow<String?>(null)
    val roleFlow = role.asStateFlow()
    val hasAccess = MutableStateFlow(false) // no stored preference holds it
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)
    val branchList: MutableStateFlow<List<BranchDto>> = MutableStateFlow(emptyList())
    /**
     * Looks the selected branch up by branchId in branchList and ignores the selected DTO's own
     * subLocations. The result is empty until getBranches returns, or when the id is not in the
     * list. For example, a selected branchId of 4 and a branchList without id 4 give emptyList().
     */
    val filteredSubLocations: StateFlow<List<SubLocationDto>> =
        combine(_selectedBranch, branchList) { selected, branches ->
            selected?.let { branch ->
                branches.firstOrNull { it.branchId == branch.branchId }?.subLocations
            } ?: emptyList()
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())
    /**
     * Has the same effect as setField, but for status: the value changes and the "status" key
     * leaves the error map. A missing key leaves the map's contents unchanged.
     */
    fun clearStatus(status: String) {
        _status.value = status
        val checklist = _checklistSelections.value.toMutableMap()
        checklist.remove("status")
        _checklistSelections.value = checklist
    }


    /**
     * Fixed option lists for the form. The floor names match floorOptions in loadUser, which
     * compares them ignoring case.
     */
    val categories = listOf(
        "Baby",
        "Toys",
        "Cosmetics",
        "Handbags",
        "Home",
        "Jewelry",
        "Kids",
        "Ladies",
        "Men",
        "Shoes",
        "Stationery"
    )
    val floors = listOf(
        "Car Park and Basement", "Ground Floor", "1st Floor",
        "2nd Floor", "3rd Floor", "4th Floor", "5th Floor"
    )

    /**
     * The three jobs run independently, so the user and branch results can arrive in either
     * order.
     */
    init {
        viewModelScope.launch {
            // Runs on its own job, so it can finish before or after getBranches below.
            UserUpdateCoroutine(this@UserFormViewModel).loadCurrentUser()
        }
        viewModelScope.launch {
            // Replaces the whole list once. filteredSubLocations recomputes from it, and later
            // loadUser calls prefer it.
            branchList.value = repository.getBranches()
        }
        viewModelScope.launch {
            // Lives as long as viewModelScope. Every selection, including the one loadUser makes,
            // copies that branch's own sub-locations; null gives an empty list.
            _selectedBranch.collect { branch ->
                _subLocations.value = branch?.subLocations ?: emptyList()
            }
        }
    }

    suspend fun loadUser(user: UserDto) {
        // Each null string field becomes "", so the text flows never hold null.
        _firstName.value = user.firstName ?: ""
        _lastName.value = user.lastName ?: ""
        _contactNo.value = user.contactNo ?: ""
        _nic.value = user.nic ?: ""
        _dob.value = user.dob ?: ""
        _gender.value = user.gender ?: ""
        // Only the first branch is preselected. With no branches the selection is null, and the
        // sub-location flows become empty.
        _selectedBranch.value = user.branches?.firstOrNull()
        _status.value = user.status ?: ""
        _deviceId.value = user.deviceId ?: ""
        _branches.value = user.branches ?: emptyList()
        val groupNames = user.groups.map { it.groupName }
        val selectedGroupNames = groupNames.joinToString(", ")

        val subLocationIds = user.subLocations?.map { it.subLocationId } ?: emptyList()
        // Resolves the user's sub-location ids to names through the branches' own lists, dropping
        // repeats. For example, groups "A" and "B" with one matching name "Ground Floor" give "A,
        // B (Sub Locations: Ground Floor)".
        val subLocationNames = user.branches
            ?.flatMap { it.subLocations ?: emptyList() }
            ?.filter { subLocationIds.contains(it.subLocationId) }
            ?.map { it.name }
            ?.distinct()
            ?.joinToString(", ")
            ?: ""
        val finalGroupName = if (subLocationNames.isNotEmpty()) {
            "$selectedGroupNames (Sub Locations: $subLocationNames)"
        } else {
            selectedGroupNames
        }
        // Uses the first group's id, or 0 when the user has no groups. The display name still
        // lists every group.
        _userGroup.value = UserGroupDto(
            user.groups.firstOrNull()?.groupId ?: 0,
            finalGroupName
        )

        preferences.context.userSettingsDataStore.edit {
        }

        // Matched below by substring, so renaming an entry so that it no longer contains its
        // keyword leaves it unchecked.
        val checklistOptions = listOf(
            "1) Opening Checklist",
            "2) Closing Checklist",
            "3) Generator Checklist",
            "4) Store Operations Checklist",
            "5) Department Readiness Checklist",
            "6) Security Checklist",
            "7) Janitory Checklist",
            "8) VM Checklist",
            "9) Washroom Checklist",
            "10) Grooming Checklist"
        )
        val floorOptions = listOf(
            "Car Park and Basement",
            "Ground Floor",
            "1st Floor",
            "2nd Floor",
            "3rd Floor",
            "4th Floor",
            "5th Floor"
        )
        val groupIds = user.groups.map { it.groupId }
        // Sub-locations of the user's branch, preferring the loaded branch list
        val branchId = user.branches?.firstOrNull()?.branchId
        // Prefers the entry from getBranches. If that job has not finished yet, it falls back to
        // the user's first branch's sub-locations, then to an empty list.
        val branchSubLocations = branchList.value.firstOrNull { it.branchId == branchId }?.subLocations
            ?: user.branches?.firstOrNull()?.subLocations
            ?: emptyList()
        val newChecklistMap = mutableMapOf<String, MutableMap<String, Boolean>>()
        for (option in checklistOptions) {
            // Each checklist is granted by one or more group ids
            val checked = when {
                // A when takes its first matching branch. For example, "3) Generator Checklist"
                // reaches only the Generator case and is checked when groupIds contains 13.
                option.contains("Opening") -> groupIds.any { it in listOf(3, 15, 16, 17, 30, 31, 28) }
                option.contains("Closing") -> groupIds.any { it in listOf(2, 28, 15, 16, 17, 30, 31) }
                option.contains("Generator") -> groupIds.contains(13)
                option.contains("Store Operations") -> groupIds.any { it in listOf(23, 21, 22) }
                option.contains("Department Readiness") -> groupIds.contains(19)
                option.contains("Security") -> groupIds.contains(6)
                option.contains("Janitory") -> groupIds.any { it in listOf(24, 25, 27, 26) }
                option.contains("VM") -> groupIds.contains(12)
                option.contains("Washroom") -> groupIds.contains(10)
                option.contains("Grooming") -> groupIds.contains(14)
                else -> false
            }
            // Unchecked checklists still get an entry here, mapping the option to false.
            val optionMap = mutableMapOf<String, Boolean>(option to checked)
            // Set floor/sub-option checked values if this option is checked
            if (checked) {
                when {
                    option.contains("Opening") || option.contains("Closing") -> {
                        // Keeps the branch sub-locations whose name equals a floor option,
                        // ignoring case. "All floors" is added only when at least one such floor
                        // exists and the user has every one of them. For example, with Ground and
                        // 1st Floor in the branch, having both adds "All floors" plus two entries,
                        // while having only Ground adds just "Ground Floor".
                        val allFloors =
                            branchSubLocations.filter { floorOptions.any { f -> f.equals(it.name, ignoreCase = true) } }
                        val selectedFloors =
                            allFloors.filter { subLocationIds.contains(it.subLocationId) }
                        if (allFloors.isNotEmpty() && selectedFloors.size == allFloors.size) {
                            optionMap["All floors"] = true
                        }
                        // The keys use the sub-location's stored name, whose letter case can
                        // differ from floorOptions.
                        selectedFloors.forEach { floor -> optionMap[floor.name] = true }
                    }

                    option.contains("Store Operations") -> {
                        // Each id adds only its own sub-option. "All" is added only when ids 23,
                        // 21 and 22 are all present.
                        if (groupIds.contains(23)) optionMap["General"] = true
                        if (groupIds.contains(21)) optionMap["Backstore"] = true
                        if (groupIds.contains(22)) optionMap["Cashier"] = true
                        if (groupIds.contains(23) && groupIds.contains(21) && groupIds.contains(22)) optionMap["All"] = true
                    }

                    option.contains("Janitory") -> {
                        // Janitory has no "All" entry. Each of ids 24, 25, 27 and 26 adds only its
                        // own room.
                        if (groupIds.contains(24)) optionMap["Start"] = true
                        if (groupIds.contains(25)) optionMap["Lunch Room"] = true
                        if (groupIds.contains(27)) optionMap["Fit On"] = true
                        if (groupIds.contains(26)) optionMap["Prayer Room"] = true
                    }
                }
            }
            newChecklistMap[option] = optionMap
        }

        // Replaces the whole permission map, so any earlier onPermissionChanged edits are lost
        // when loadUser runs again.
        _checklistFloors.value = newChecklistMap


        // Checked in order, so id 18 wins over 5, and 5 wins over 7. For example, ids [5, 7] give
        // "Manager", and none of the three gives null.
        role.value = when {
            groupIds.contains(18) -> "Manager with Submission"
            groupIds.contains(5) -> "Manager"
            groupIds.contains(7) -> "Supervisor"
            else -> null
        }
    }

    /** True while the form's branch list is being fetched (UserUpdateCoroutine.loadBranches). */
    val loading: StateFlow<Boolean> get() = canSubmit

    /** The checklist permissions of the user (category → option → checked) and the branch's sub-locations the dialog offers. */
    val permissionSelectionsFlow get() = checklistFloorsFlow
    val permissionContentFlow get() = filteredSubLocations

    // Every edit also drops its field's entry from checklistSelections, the form's error map.
    private fun setField(field: MutableStateFlow<String>, key: String, value: String) {
        field.value = value
        // Removing a key that is absent leaves the map's contents unchanged, so this step can run
        // on every keystroke.
        _checklistSelections.value = _checklistSelections.value - key
    }

    fun onFirstNameChanged(value: String) = setField(_firstName, "firstName", value)
    fun onLastNameChanged(value: String) = setField(_lastName, "lastName", value)
    fun onNicChanged(value: String) = setField(_nic, "nic", value)
    fun onContactNoChanged(value: String) = setField(_contactNo, "contactNo", value)
    fun onDeviceIDChanged(value: String) = setField(_deviceId, "deviceId", value)
    fun onGenderChanged(value: String) = setField(_gender, "gender", value)
    fun onStatusChanged(value: String) = clearStatus(value)

    /** The date picker's day; [month] is zero-based as DatePicker gives it. Stored as yyyy-MM-dd. */
    fun onDobChange(year: Int, month: Int, dayOfMonth: Int) =
        setField(_dob, "dob", String.format("%d-%02d-%02d", year, month + 1, dayOfMonth))

    fun onPermissionChanged(permissions: Map<String, Map<String, Boolean>>) {
        // Takes the dialog's map as it is; the error map is left alone.
        _checklistFloors.value = permissions
    }

    /** Sends the form (PATCH users/{nic}); the outcome lands in [companyState]. */
    fun updateUser() {
        // Each call starts a new coroutine with a new UserUpdateCoroutine, so repeated calls can
        // run at the same time.
        viewModelScope.launch { UserUpdateCoroutine(this@UserFormViewModel).submitUser() }
    }

    /** The gender flow and the form's error map as DropdownItemAction sets them. */
    @JvmField val gender: MutableStateFlow<String> = _gender
    /**
     * Exposes the private flow itself, so writes made through it skip setField and clear no error
     * keys.
     */
    @JvmField val checklistSelections: MutableStateFlow<Map<String, Map<String, Boolean>>> = _checklistSelections

    fun resetUpdateState() {
        // Lets the screen consume a submit result once and then return to the idle state.
        companyState.value = EmptyOptions
    }

    /** A branch picked in the form's Branch menu (androidx.compose.foundation.lazy.j_2 kind 8). */
    fun onBranchSelected(branch: BranchDto) {
        // Setting this triggers the init collector and filteredSubLocations. Removing "branch"
        // clears that field's error.
        _selectedBranch.value = branch
        _checklistSelections.value = _checklistSelections.value - "branch"
    }

    /** A group picked in the form's User Group menu (androidx.compose.foundation.lazy.j_2 kind 7). */
    fun onUserGroupSelected(group: UserGroupDto) {
        // Makes isGroupSelected emit true for active collectors. Removing "userGroup" clears that
        // field's error.
        _userGroup.value = group
        _checklistSelections.value = _checklistSelections.value - "userGroup"
    }
}
