/*
 * Builds and sends a user update from the form state held in a UserFormViewModel. loadCurrentUser
 * and loadBranches fill the view model from saved preferences and from the repository. submitUser
 * then reads the form flows, turns the ticked checklist options into group codes and sub-location
 * ids, and posts one UserUpdateRequest. This class keeps no state of its own, and every input and
 * result passes through the view model's flows. Branch loading reports through canSubmit and
 * errorMessage, while submission reports through companyState.
 */
package app.checklist.user

import android.util.Log
import app.checklist2.DateUtils
import app.checklist2.ErrorResult2
import app.checklist2.IdleState
import app.checklist2.LoadingResult2
import app.checklist2.ErrorResult
import app.checklist2.SuccessResult
import elmemex.coolplanet.data.dto.ApiResponse
import elmemex.coolplanet.data.dto.BranchDto
import kotlinx.coroutines.flow.first
import elmemex.coolplanet.data.dto.UserUpdateRequest

/**
 * Holds only the view model, and every method reads and writes that view model's flows directly.
 */
class UserUpdateCoroutine(private val viewModel: UserFormViewModel) {

    suspend fun loadCurrentUser() {

        // Only the first emitted value of the user the list saved is loaded, and a null value skips
        // loading.
        viewModel.preferences.selectedUserFlow.first()?.let { viewModel.loadUser(it) }
    }

    /**
     * canSubmit is true only while fetchBranches runs, and each outcome sets it back to false. On
     * an error, branchList is left as it was.
     */
    suspend fun loadBranches() {
        viewModel.canSubmit.value=true
        when (val result = viewModel.repository.fetchBranches()){
            is SuccessResult -> {
                // If result.data is a different type, the cast throws at runtime. A wrong element
                // type would not fail here but later, when the branches are read. A null response
                // or null data yields an empty list.
                @Suppress("UNCHECKED_CAST")
                viewModel.branchList.value = (result.data as ApiResponse<List<BranchDto>>?)?.data ?: emptyList()
                viewModel.canSubmit.value=false
            }
            is ErrorResult -> {
                viewModel.errorMessage.value = result.message
                viewModel.canSubmit.value=false
            }
            else -> {
                // handle null or unknown state
                viewModel.canSubmit.value=false
            }
        }
    }
    /**
     * Builds two lists. mainCodes holds group codes and subCodes holds sub-location ids. Both come
     * from the ticked checklist options and are then sent in a single update request.
     */
    suspend fun submitUser() {

        val mainCodes = mutableListOf<Int>()
        val subCodes = mutableListOf<Int>()


        // An unusable NIC ends the call before the loading state is set or any request is made.
        val normalizedNIC = DateUtils.normalizeIdNumber(viewModel.nicFlow.value)
        if (normalizedNIC==null) {
            viewModel.companyState.value = ErrorResult2("NIC Invalid.")
            return
        }
        viewModel.companyState.value = LoadingResult2
        val status= viewModel.statusFlow.value.lowercase()
        val selectedBranchIdToUpdateUser = viewModel.selectedBranchFlow.value?.branchId

        // Prefers the branch with the same id in the loaded branchList and falls back to the
        // selected branch value itself. Only this branch's subLocations are used below.
        val selectedBranch =
            viewModel.branchList.value.find { it.branchId == selectedBranchIdToUpdateUser } ?: viewModel.selectedBranchFlow.value
        val subLocationFloor = listOf(
            "Car Park and Basement",
            "Ground Floor",
            "1st Floor",
            "2nd Floor",
            "3rd Floor",
            "4th Floor",
            "5th Floor"
        )
        val subLocationIds = selectedBranch?.subLocations ?: emptyList()
        // Each entry maps a category name to its option labels and their ticked state, and the
        // category's own name among those labels marks whether the category is selected.
        // Categories are matched by contains in this if-else order, so only the first matching
        // branch runs for a name.
        for ((category, floors) in viewModel.checklistFloorsFlow.value) {

            // Only a category that is itself selected contributes codes
            if (floors[category] == true) {

                if (category.contains("Opening Checklist") || category.contains("Closing Checklist")) {
                    // Opening or Closing checklist
                    if (floors["All floors"] == true) {
                        // A category containing "Opening Checklist" adds 3, and any other category
                        // reaching here, the Closing one, adds 2.
                        val mainLocation=if (category.contains("Opening Checklist")) 3 else 2
                        mainCodes.add(mainLocation)
                        // Adds the id of each sub-location whose name matches one of the seven
                        // floor names, ignoring case. Sub-locations with any other name are left
                        // out.
                        subLocationIds.filter { subLocation ->subLocationFloor.any { subLocation.name.equals(it, ignoreCase = true) } }.forEach {
                            subCodes.add(it.subLocationId)
                        }
                    } else {
                        for (location in subLocationIds) {

                            if (floors[location.name] == true) {
                                subCodes.add(location.subLocationId)
                                subLocationFloor.firstOrNull { location.name.equals(it, ignoreCase = true) }?.let { matchedFloor ->
                                    when (matchedFloor) {
                                        subLocationFloor[0] -> mainCodes.add(29)
                                        subLocationFloor[1] -> mainCodes.add(28)
                                        subLocationFloor[2] -> mainCodes.add(15)
                                        subLocationFloor[3] -> mainCodes.add(16)
                                        subLocationFloor[4] -> mainCodes.add(17)
                                        subLocationFloor[5] -> mainCodes.add(30)
                                        subLocationFloor[6] -> mainCodes.add(31)
                                    }
                                }

                            }


                        }
                    }


                }

                // Generator
                else if (category.contains("Generator Checklist")) {
                    // Generator
                    mainCodes.add(13)


                }
                else if (category.contains("Store Operations Checklist")) {

                    // "All" adds all three codes. Otherwise each ticked option adds its own code.
                    if (floors["All"] == true) {
                        mainCodes.add(23)
                        mainCodes.add(21)
                        mainCodes.add(22)

                    }

                    else {
                        if (floors["General"] == true) {
                            mainCodes.add(23)
                        }

                        if (floors["Backstore"] == true) {
                            mainCodes.add(21)
                        }
                        if( floors["Cashier"] == true){
                            mainCodes.add(22)

                        }


                    }
                }
                // Department Readiness Checklist
                else if (category.contains("Department Readiness Checklist")) {
                    // Department Readiness Checklist
                    mainCodes.add(19)
                    // Adds every sub-location whose name matches any entry in
                    // viewModel.categories, ignoring case. The ticks in floors play no part in
                    // this match.
                    for (location in subLocationIds) {
                       val locationMatched= viewModel.categories.any {
                            location.name.equals(it,ignoreCase = true)
                        }


                        if (locationMatched) {
                            subCodes.add(location.subLocationId)


                        }




                    }






                } else if (category.contains("Security Checklist")) {
                    // Security Checklist
                    mainCodes.add(6)


                } else if (category.contains("Janitory Checklist")) {

                    //Janitor Checklist
                    if (floors["Start"] == true) {
                        mainCodes.add(24)

                    }
                    if (floors["Lunch Room"] == true) {
                        mainCodes.add(25)
                    }
                    if (floors["Fit On"] == true) {
                        mainCodes.add(27)
                    }
                    if (floors["Prayer Room"] == true) {
                        mainCodes.add(26)

                    }


                } else if (category.contains("VM Checklist")) {
                    // VM Checklist
                    mainCodes.add(12)
                    for (location in subLocationIds) {
                        val locationMatched= viewModel.categories.any {
                            location.name.equals(it,ignoreCase = true)
                        }

                        if (locationMatched) {
                            subCodes.add(location.subLocationId)

                        }


                    }

                } else if (category.contains("Washroom Checklist")) {
                    // Washroom Checklist
                    mainCodes.add(10)


                } else if (category.contains("Grooming Checklist")) {
                    // Grooming Checklist
                    mainCodes.add(14)


                }
            }
        }
        // Duplicates arise when several categories add the same value. For example, Opening and
        // Closing both ticking "1st Floor" add code 15 and that floor's id twice.
        val cleanedMainCodes = mainCodes.distinct()
        val cleanedSubCodes = subCodes.distinct()

        val finalCodes = mutableListOf<Int>()

        // With no checklist code, the user's group id is sent, or 4 if no group is set. In both
        // cases the role code below is added afterwards.
        if (cleanedMainCodes.isEmpty()) {
            finalCodes.add(viewModel.userGroupFlow.value?.groupId ?: 4)
        } else {
            // ✅ At least one other code exists
            finalCodes.addAll(cleanedMainCodes)

        }

        // ✅ Add role-based code if role is selected
        when (viewModel.role.value) {
            "Manager" -> finalCodes.add(5)
            "Supervisor" -> finalCodes.add(7)
            "Manager with Submission" -> finalCodes.add(18)
        }

        val firstName = viewModel.firstNameFlow.value
        val lastName = viewModel.lastNameFlow.value
        val phoneNumber = viewModel.contactNoFlow.value
        // Appends a midnight UTC time, so dobFlow is expected to hold only the date part.
        val dob = "${viewModel.dobFlow.value}T00:00:00.000Z"
        val gender= viewModel.genderFlow.value.lowercase()
        // A "pending" status is sent as "active", and any other status is sent lowercased.
        // branches holds exactly one id, which is 0 when no branch is selected.
        val result = viewModel.repository.updateUser(
            UserUpdateRequest(
                nic = normalizedNIC,
                status =if (status=="pending") "active" else status,
                groups = finalCodes.distinct(),
                subLocationIds= cleanedSubCodes.distinct(),
                branches = listOf(viewModel.selectedBranchFlow.value?.branchId ?: 0),
                deviceId = viewModel.deviceIdFlow.value,
                firstName = firstName,
                lastName = lastName,
                contactNo =phoneNumber,
                dob = dob,
                gender = gender
            )
        )

        // Success resets companyState to IdleState, and an error sets it to ErrorResult2 with a
        // fallback message. Any other result leaves companyState at LoadingResult2.
        when (result) {
            is SuccessResult -> {
                Log.d("UpdateUserViewModel", "Registration successful.")
                viewModel.companyState.value = IdleState
            }

            is ErrorResult -> {
                Log.e("UpdateUserViewModel", "Registration failed: ${result.message}")
                viewModel.companyState.value = ErrorResult2(result.message ?: "User Update failed.")
            }

            else -> {
                // Nothing to do while loading
            }
        }




    }
}
