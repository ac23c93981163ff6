/*
 * Renders a read-only user profile screen with Jetpack Compose. ProfileScreen collects two state
 * flows from a Hilt-provided ProfileViewModel, passes the user record into PersonalDetailsForm,
 * and shows the message text in a footer, so each emission recomposes the screen.
 * PersonalDetailsForm turns nullable DTO fields into display strings and lays them out through
 * ProfileTextField, which draws a non-editable outlined field with a trailing icon. ProfileHeader
 * picks a placeholder avatar by gender and overlays a small badge on its corner.
 */
package app.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import app.compose.asContent
import app.menu.ScreenContentLambda
import theme.AppColors
import java.util.Locale
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.UserDto

@Composable
fun PersonalDetailsForm(dto: UserDto?, role: String) {
    // Each field falls back to "N/A" when either the DTO or the field itself is null, so a null
    // dto, as before loading, shows a full form of placeholders rather than blank fields.
    val firstName = dto?.firstName ?: "N/A"
    val lastName = dto?.lastName ?: "N/A"
    // Only the first character changes: "female" becomes "Female", while "MALE" stays "MALE"
    // because its first letter is not lowercase; an empty string stays empty rather than becoming
    // "N/A".
    val gender = dto?.gender?.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() } ?: "N/A"
    val nic = dto?.nic ?: "N/A"
    val contactNo = dto?.contactNo ?: "N/A"
    val dob = dto?.dob ?: "N/A"
    // Falls back to a default outlet name when the user has no branch
    val branchName = dto?.branches?.firstOrNull()?.branchName ?: "Boralasgamuwa"

    // spacedBy puts 16 dp between every pair of children, so no spacers are needed between the
    // fields.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The dimension resource is read in dp and its raw number reused as sp, so a 20 dp
        // resource yields 20 sp text that then scales with the user's font size setting.
        Text(
            text = "Personal Details",
            fontSize = dimensionResource(R.dimen.font_size_xlarge).value.sp,
            fontWeight = FontWeight.Bold
        )

        // First Name
        ProfileTextField("First Name", firstName, R.mipmap.user) { /* Read-only */ }
        
        // Last Name
        ProfileTextField("Last Name", lastName, R.mipmap.user) { /* Read-only */ }
        
        // NIC
        ProfileTextField("NIC", nic, R.mipmap.nic) { /* Read-only */ }

        // Contact No
        ProfileTextField("Contact No", contactNo, R.mipmap.call) { /* Read-only */ }

        // DOB & Gender Row
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {
             // Equal weights split the row evenly, giving date of birth and gender half of the
             // width left after the 16 dp gap each.
             Box(modifier = Modifier.weight(1f)) {
                 // The change callback is empty because ProfileTextField is read-only, so typing
                 // never reaches it.
                 ProfileTextField("Date of birth", dob, R.mipmap.dob) {}
             }
             Box(modifier = Modifier.weight(1f)) {
                 ProfileTextField("Gender", gender, R.mipmap.gender) {}
             }
        }

        // User Role
        ProfileTextField("User Role", role, R.mipmap.employee) {}

        // Outlet (Branch)
        ProfileTextField("Outlet", branchName, R.mipmap.outlet) {}
    }
}

@Composable
fun ProfileHeader(gender: String?) {
    // Matching is case-insensitive, so "Female" and "FEMALE" both get the women placeholder; null,
    // "male" and any other value get the men placeholder.
    val profileImageRes = when(gender?.lowercase()) {
        "female" -> R.mipmap.ic_profile_placeholder_women
        "male" -> R.mipmap.ic_profile_placeholder_men
        else -> R.mipmap.ic_profile_placeholder_men
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The column centers its children horizontally; this title overrides that to sit at the
        // start edge.
        Text(
             text = "Profile",
             fontSize = dimensionResource(R.dimen.font_size_xlarge).value.sp,
             fontWeight = FontWeight.Bold,
             modifier = Modifier.align(Alignment.Start)
        )
        
        Spacer(modifier = Modifier.height(16.dp))
        
        // A Box stacks its children in order, so the badge declared after the image draws on top
        // of it, pinned to the bottom-end corner.
        Box(
             modifier = Modifier
        ) {
            // Clipping before the border keeps the image circular, and the 4 dp ring follows the
            // same circle inside the 120 dp bounds.
            Image(
                painter = painterResource(profileImageRes),
                contentDescription = "Profile Picture",
                modifier = Modifier
                    .size(120.dp)
                    .clip(CircleShape)
                    .border(4.dp, AppColors.primary, CircleShape)
            )
            
            // Add Button Overlay (Bottom Right)
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .clip(CircleShape)
                    .background(Color.Black)
                    .size(32.dp),
                contentAlignment = Alignment.Center
            ) {
                // The tint replaces the drawable's own colors with white so the icon shows against
                // the black badge.
                Icon(
                    painter = painterResource(R.mipmap.add_white),
                    contentDescription = "Add Photo",
                    modifier = Modifier.size(20.dp),
                    tint = Color.White
                )
            }
        }
    }
}

@Composable
fun ProfileScreen(
    navigationHost: NavHostController,
    viewModel: ProfileViewModel = hiltViewModel()
) {
    // collectAsState subscribes while the screen is in composition and triggers recomposition on
    // each emission; userDetails may be null until loaded, which PersonalDetailsForm handles.
    val message by viewModel.message.collectAsState()
    val userDetails by viewModel.userDetails.collectAsState()

    // Scaffold passes the top bar's insets as paddingValues; applying them before fillMaxSize and
    // verticalScroll keeps content from sliding under the bar and makes scrolling happen within
    // the inset area.
    Scaffold(
        topBar = ScreenContentLambda(navigationHost, 1).asContent(),
        containerColor = Color(0xFFF5F5F5),
        content = { paddingValues ->
            val roleDisplay = "Test role"

            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {

                // Scrollable Form Content Spacer
                Spacer(modifier = Modifier.height(20.dp))
                
                PersonalDetailsForm(
                    dto = userDetails,
                    role = roleDisplay
                )
                
                Spacer(modifier = Modifier.height(40.dp))
                 Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                     // The footer shows the current message followed by a fixed suffix and updates
                     // whenever the message flow emits.
                     Text("$message Powered by VENDOR.EXAMPLE", color = Color.Gray, fontSize = 12.sp)
                 }
                 Spacer(modifier = Modifier.height(24.dp))
            }
        }
    )
}

@Composable
fun ProfileTextField(
    label: String,
    value: String,
    iconRes: Int,
    onValueChange: (String) -> Unit
) {
    // readOnly blocks edits while still allowing focus and text selection; the colors keep a white
    // container in every state and switch the outline from light gray to the primary color on
    // focus.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        readOnly = true,
        label = { Text(label) },
        trailingIcon = {
             Icon(
                 painter = painterResource(iconRes), 
                 contentDescription = null
             )
        },
        visualTransformation = VisualTransformation.None,
        shape = RoundedCornerShape(12.dp),
        colors = TextFieldDefaults.colors(
            focusedContainerColor = Color.White,
            unfocusedContainerColor = Color.White,
            disabledContainerColor = Color.White,
            focusedIndicatorColor = AppColors.primary,
            unfocusedIndicatorColor = Color.LightGray
        )
    )
}
