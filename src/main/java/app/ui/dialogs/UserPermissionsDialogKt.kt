/*
 * Builds a Compose permissions dialog whose state is a two-level map: checklist name to a map of
 * subsection names, plus the checklist's own name standing for the whole checklist, to a Boolean.
 * UserPermissionsDialog derives floor subsections from the given sub-locations and seeds local
 * state once from the incoming map. It then draws one bold PermissionRow per checklist, with
 * indented rows for its subsections. Each tap copies the map, stores it in local state and reports
 * the full map through onCheckedChange. ActionButton draws the pill buttons, and
 * UserPermissionsDialogContent is a separate single-choice card that reuses it.
 */
@file:JvmName("UserPermissionsDialogKt")

package app.ui.dialogs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.SubLocationDto

/**
 * Both the whole row and the checkbox report changes. A row tap passes !checked and the checkbox
 * passes its own new value, so both paths report the same flip. Taps are accepted when enabled or
 * selected is true, so a selected row stays tappable even with enabled false.
 */
@Composable
fun PermissionRow(
    label: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    enabled: Boolean = true,
    selected: Boolean = false,
    indented: Boolean = false
) {

    // The two paddings add up: every row gets 4dp top and bottom, and indented rows also get a
    // 32dp start inset.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                enabled = enabled || selected,
                onClick = { onCheckedChange(!checked) }
            )
            .padding(horizontal = 0.dp, vertical = 4.dp)
            .padding(start = if (indented) 32.dp else 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The checkbox uses the same enabled test as the row, so a disabled row shows both its
        // checked and unchecked colors at half alpha.
        Checkbox(
            checked = checked,
            onCheckedChange = { onCheckedChange(it) },
            enabled = enabled || selected,
            colors = CheckboxDefaults.colors(
                checkedColor = Color(0xFF2E5AAC),          // checked BG
                uncheckedColor = Color(0xFFBDBDBD),        // unchecked border
                disabledCheckedColor = Color(0xFF2E5AAC).copy(alpha = 0.5f),
                disabledUncheckedColor = Color(0xFFBDBDBD).copy(alpha = 0.5f)
            )
        )

        // The label is grey only when the row is neither enabled nor selected. Selected rows use
        // 18sp bold and the others use 16sp medium.
        Text(
            text = label,
            color = if (!enabled && !selected)
                Color(0xFFBDBDBD)
            else
                Color(0xFF424242),
            fontSize = if (selected) 18.sp else 16.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium
        )
    }
}
/**
 * Every change is sent to onCheckedChange right away as the whole nested map. Cancel only
 * dismisses, so those changes are not undone, and Ok sends the same map again and dismisses.
 */
@Composable
fun UserPermissionsDialog(
    permissions: Map<String, Map<String, Boolean>>,
    subLocations: List<SubLocationDto>,
    onDismiss: () -> Unit,
    onCheckedChange: (Map<String, Map<String, Boolean>>) -> Unit
) {
    // The order of this list sets the display order of the floor rows.
    val sectionPrefixes = listOf(
        "Car Park and Basement",
        "Ground Floor",
        "1st Floor",
        "2nd Floor",
        "3rd Floor",
        "4th Floor",
        "5th Floor"
    )

    // A sub-location is kept if its name contains any prefix, ignoring case, and is sorted by the
    // index of the first prefix it contains. sortedBy is stable, so ties keep their input order.
    // Example: "2nd Floor East", "Ground Floor", "2nd Floor West", "Roof" drop Roof and give
    // Ground Floor (1), 2nd Floor East (3), 2nd Floor West (3).
    val filteredAndSortedSections = subLocations.filter { sub ->
        sectionPrefixes.any { prefix ->
            sub.name.contains(prefix, ignoreCase = true)
        }
    }.map { it.name }.sortedBy { section ->
        sectionPrefixes.indexOfFirst { prefix ->
            section.contains(prefix, ignoreCase = true)
        }
    }

    // The floor list always ends with "All floors", even when no sub-location matched.
    val FloorsSection = if (filteredAndSortedSections.isNotEmpty()) filteredAndSortedSections + "All floors" else listOf("All floors")


    val DepartmentSection = listOf(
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
        "Stationery",
    )

    val filteredDepartmentSection = subLocations.filter { sub ->
        DepartmentSection.any { prefix ->
            sub.name.startsWith(prefix, ignoreCase = true)
        }
    }.map { it.name }.sorted()


    val DepartmentSections = if (filteredDepartmentSection.isNotEmpty()) filteredDepartmentSection + "All" else listOf("All")

    // Each pair is a checklist key and its subsection keys. An empty list means the checklist has
    // only its main toggle. The strings serve as both labels and map keys, so renaming one stops
    // it matching stored entries. Opening and Closing share the same floor list under different
    // outer keys.
    val checklists = listOf(
        "1) Opening Checklist" to FloorsSection,
        "2) Closing Checklist" to FloorsSection,
        "3) Generator Checklist" to emptyList(),
        "4) Store Operations Checklist" to listOf(
            "All",
            "General",
            "Backstore",
            "Cashier"
        ),
        "5) Department Readiness Checklist" to emptyList(),
        "6) Security Checklist" to emptyList(),
        "7) Janitory Checklist" to listOf(
            "All",
            "Start",
            "Lunch Room",
            "Fit On",
            "Prayer Room"


        ),
        "8) VM Checklist" to emptyList(),
        "9) Washroom Checklist" to emptyList(),
        "10) Grooming Checklist" to emptyList()
    )

    // remember has no keys, so this is computed once while the dialog stays composed, and later
    // changes to the permissions argument do not reset it.
    var localPermissions by remember {
        mutableStateOf<Map<String, Map<String, Boolean>>>(
            if (permissions.isNotEmpty()) {
                // Ensure every checklist and its subsections have an entry, defaulting to false
                val updatedPermissions = permissions.toMutableMap()
                // Stored values are kept and only missing keys are added as false. Outer keys that
                // are not in checklists also remain. Example: {Opening: {Ground Floor: true}}
                // keeps that true and adds Opening itself plus the other floors as false.
                checklists.forEach { (checklistKey, subsections) ->
                    val updatedSection = updatedPermissions[checklistKey]?.toMutableMap() ?: mutableMapOf()
                    // The checklist's own name inside its section holds the main toggle, which the
                    // header row reads.
                    if (!updatedSection.containsKey(checklistKey)) updatedSection[checklistKey] = false
                    subsections.forEach { key ->
                        if (!updatedSection.containsKey(key)) updatedSection[key] = false
                    }
                    updatedPermissions[checklistKey] = updatedSection
                }
                updatedPermissions
            } else {
                // With no stored permissions, each checklist gets a map of its subsections plus
                // its own key, all set to false.
                checklists.associate { (checklistKey, subsections) ->
                    val allKeys = subsections + listOf(checklistKey)
                    checklistKey to allKeys.associateWith { false }.toMutableMap()  // Initialize all to false
                }
            }
        )
    }


    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {

        // The card height is capped at 80% of the screen height. For example, an 800dp screen
        // gives 640dp.
        val configuration = LocalConfiguration.current
        val screenHeight = configuration.screenHeightDp
        val maxDialogHeight = (screenHeight * 0.8f).dp

        // Because the platform default width is switched off, this card's 350–600dp width range
        // decides how wide the dialog is.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .widthIn(min = 350.dp, max = 600.dp)
                .heightIn(max = maxDialogHeight),
            shape = RoundedCornerShape(16.dp)
        ) {
            Column(
                modifier = Modifier.padding(
                    start = 12.dp,
                    end = 12.dp,
                    top = 16.dp,
                    bottom = 0.dp
                ),
                verticalArrangement = Arrangement.SpaceBetween
            ) {

                /* ================= HEADER ================= */
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "User Permissions",
                        fontSize = 22.sp,
                        fontWeight = FontWeight.ExtraBold,
                        color = Color(0xFF1851C2),
                        modifier = Modifier.weight(1f)
                    )

                    // An Unspecified tint keeps the drawable's own colors. The close icon only
                    // dismisses, like Cancel.
                    IconButton(onClick = onDismiss) {
                        Icon(
                            painter = painterResource(R.drawable.ic_close),
                            contentDescription = "Close",
                            tint = Color.Unspecified
                        )
                    }
                }

                Spacer(modifier = Modifier.height(12.dp))

                /* ================= CONTENT (SCROLLABLE) ================= */
                Box(
                    modifier = Modifier
                        .weight(1f, fill = false)
                        .verticalScroll(rememberScrollState())
                ) {
                    // The enclosing Box has weight(1f, fill = false), so it shrinks to its content
                    // when short but yields space when tall, which keeps the action row visible
                    // while the list scrolls.
                    Column(
                        modifier = Modifier.padding(
                            horizontal = 8.dp,
                            vertical = 8.dp
                        )
                    ) {

                        // One block is drawn per checklist, in the declared order.
                        checklists.forEach { (checklistKey, subsections) ->
                            val sectionState = localPermissions[checklistKey]
                            // A missing section or a missing main key reads as unchecked.
                            val isMainChecked = sectionState?.get(checklistKey) ?: false

                            Column(modifier = Modifier.fillMaxWidth()) {

                                // selected = true keeps the header row always tappable and bold,
                                // whatever its checked state.
                                PermissionRow(
                                    label = checklistKey.uppercase(),
                                    checked = isMainChecked,
                                    enabled = true,
                                    selected = true,
                                    onCheckedChange = {
                                        val newValue = !isMainChecked
                                        val updated =
                                            localPermissions.toMutableMap()

                                        val sectionMap =
                                            updated[checklistKey]?.toMutableMap()
                                                ?: mutableMapOf()

                                        if (subsections.isEmpty()) {
                                            // The lambda ignores its argument and flips the value
                                            // read during composition. Without subsections, only
                                            // the main key changes. Otherwise the main key and
                                            // every subsection take the new value. For example,
                                            // ticking Store Operations sets the main key plus All,
                                            // General, Backstore and Cashier to true, and
                                            // unticking clears all five.
                                            sectionMap[checklistKey] = newValue
                                        } else {
                                            (listOf(checklistKey) + subsections)
                                                .forEach { key ->
                                                    sectionMap[key] = newValue
                                                }
                                        }

                                        updated[checklistKey] =
                                            sectionMap.toMutableMap()
                                        localPermissions = updated
                                        onCheckedChange(updated)
                                    }
                                )

                                // "All" and "All floors" are ordinary keys here. Ticking one sets
                                // only its own entry and leaves its siblings unchanged.
                                subsections.forEach { sub ->

                                    val isChecked =
                                        localPermissions[checklistKey]?.get(sub) ?: false

                                    // These rows are disabled while the main toggle is off, and
                                    // since selected stays false, neither the row nor the checkbox
                                    // accepts taps then.
                                    PermissionRow(
                                        label = sub,
                                        checked = isChecked,
                                        enabled = isMainChecked,
                                        indented = true,
                                        onCheckedChange = {
                                            if (isMainChecked) {
                                                // A new outer map is built so the state receives a
                                                // different object. Mutating the held map in place
                                                // and assigning the same reference back would
                                                // compare equal under mutableStateOf's default
                                                // structural policy, and nothing would recompose.
                                                val updated =
                                                    localPermissions
                                                        .toMutableMap()

                                                val sectionMap =
                                                    updated[checklistKey]
                                                        ?.toMutableMap()
                                                        ?: mutableMapOf()

                                                // Only this subsection flips. The main key stays
                                                // checked even if every subsection ends up
                                                // unchecked.
                                                sectionMap[sub] = !isChecked
                                                updated[checklistKey] =
                                                    sectionMap.toMutableMap()

                                                // Local state is set before the callback, so the
                                                // caller receives exactly the map now shown.
                                                localPermissions = updated
                                                onCheckedChange(updated)
                                            }
                                        }
                                    )
                                }

                                // A divider separates each checklist block from the next.
                                Divider()
                            }
                        }
                    }
                }

                /* ================= ACTIONS ================= */
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 16.dp, horizontal = 16.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly
                ) {

                    // Cancel only calls onDismiss.
                    ActionButton(
                        text = "Cancel",
                        onClick = onDismiss
                    )

                    // Ok reports a fresh copy of the current state first, so the caller has the
                    // map before onDismiss runs.
                    ActionButton(
                        text = "Ok",
                        dark = true,
                        onClick = {

                            val updated = localPermissions
                            .toMutableMap()


                            onCheckedChange(updated)
                            onDismiss()


                        }
                    )
                }
            }
        }
    }
}

/** A button of the dialog's action row: dark (black, white text) or light (white, outlined). */
@Composable
private fun ActionButton(text: String, dark: Boolean = false, onClick: () -> Unit) {
    // The light variant gets a 1dp light-grey border and the dark variant has none.
    androidx.compose.material3.Button(
        onClick = onClick,
        shape = RoundedCornerShape(24.dp),
        colors = androidx.compose.material3.ButtonDefaults.buttonColors(
            containerColor = if (dark) Color.Black else Color.White,
            contentColor = if (dark) Color.White else Color.Black,
        ),
        border = if (dark) null else androidx.compose.foundation.BorderStroke(1.dp, Color(0xFFE0E0E0)),
    ) {
        // The text takes its color from the button's contentColor.
        Text(text)
    }
}

/**
 * A one-choice list in a card: each of [options] is a row with a radio button, [selected] is
 * marked, a tap calls [onSelect] with that option; "Ok" calls [onOkClick].
 */
@Composable
fun UserPermissionsDialogContent(
    onOkClick: () -> Unit,
    options: List<String>,
    onSelect: (String) -> Unit,
    selected: String?
) {
    // The card background is forced to white instead of the theme's card color.
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = androidx.compose.material3.CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            // The list is capped at 400dp, scrolls past that height and composes only the visible
            // rows.
            androidx.compose.foundation.lazy.LazyColumn(modifier = Modifier.heightIn(max = 400.dp)) {
                // Options are read by index. Equal strings appear as separate rows.
                items(options.size) { index ->
                    val option = options[index]
                    // The whole row is tappable, so taps on the label also select the option.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onSelect(option) }
                            .padding(vertical = 4.dp),
                        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
                    ) {
                        // Selection compares strings by equality, so a null selected marks nothing
                        // and duplicate options are marked together. This composable keeps no
                        // choice of its own: the caller must pass the chosen option back as
                        // selected.
                        androidx.compose.material3.RadioButton(selected = option == selected, onClick = { onSelect(option) })
                        Text(option)
                    }
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            // The single Ok button is centered. onOkClick gets no argument, so the caller reads
            // the choice from its own state.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                ActionButton(text = "Ok", dark = true, onClick = onOkClick)
            }
        }
    }
}
