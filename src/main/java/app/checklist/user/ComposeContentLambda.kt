/*
 * Renders one of three Compose UIs from a single class: the constructor that is called decides
 * which branch invoke runs later, by setting tag and filling six untyped slots. invoke casts each
 * slot back to the type that constructor stored there, so each branch's casts must stay in step
 * with its constructor. Only the home branch reads the receiver, as the padding for the list and
 * the banners. The other two branches ignore it. The filter branch and the group branch write user
 * choices back through the MutableState objects they were given.
 */
package app.checklist.user

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.ui.components.AppStyledTextField
import components.FilterDialogSingletons
import app.ui.components.FilterDropdown

import androidx.navigation.NavHostController
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import app.checklist.user.UserFormViewModel as UserUpdateViewModel

import theme.AppTypography

import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.UserGroupDto

/**
 * Shared composable content for three screens, selected by [tag]:
 * 0 = user group field of the user update screen,
 * 1 = body of the user filter dialog,
 * 2 = body of the home screen with its network status banners.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("UNCHECKED_CAST")
internal class ComposeContentLambda {

  /**
   * Any value other than 0 or 1 falls through to the home branch in invoke. In practice only 2 is
   * ever set.
   */
  private val tag: Int
  /**
   * The six slots hold different types per constructor. For example, fourth is the apply callback
   * for the filter, the group map state for the user group, and the connectivity state for home.
   */
  private val first: Any?
  private val second: Any?
  private val third: Any?
  private val fourth: Any?
  private val fifth: Any?
  private val sixth: Any?

  constructor(selectedOutlet: MutableState<String>,
              selectedDistrict: MutableState<String>,
              onDismiss: () -> Unit,
              onApply: (String, String) -> Unit,
              outlets: List<String>,
              districts: List<String>
  ) {
    // The slot order here differs from the parameter order. The casts in branch 1 read first as
    // the outlets, second as the selected outlet and sixth as the selected district.
    this.tag = 1
    this.first = outlets
    this.third = districts
    this.fourth = onApply
    this.fifth = onDismiss
    this.second = selectedOutlet
    this.sixth = selectedDistrict
  }

  /**
   * The viewModel and the two untyped states are not read directly in branch 0. They are passed on
   * to UserUpdateDropdownLambda along with expanded and the selected group.
   */
  constructor(isEditable: State<Boolean>,
              expanded: MutableState<Boolean>,
              selectedGroup: State<UserGroupDto?>,
              groupsState: State<*>,
              menuState: State<*>,
              viewModel: UserUpdateViewModel
  ) {
    // fourth is cast to State<Map<String, String>> when invoked, so groupsState must really hold
    // such a map, or the cast will fail when its value is read.
    this.tag = 0
    this.first = isEditable
    this.second = expanded
    this.third = selectedGroup
    this.fourth = groupsState
    this.fifth = menuState
    this.sixth = viewModel
  }

  /**
   * isConnected and isSyncPending are read on every recomposition. Together they choose one of
   * four banner outcomes.
   */
  constructor(items: State<*>,
              title: String,
              filter: State<*>,
              navigator: NavHostController,
              isConnected: State<Boolean>,
              isSyncPending: State<Boolean>
  ) {
    // navigator is stored in sixth, not in fourth. This keeps the connectivity flags in the same
    // slots that branch 2 casts.
    this.tag = 2
    this.first = items
    this.second = title
    this.third = filter
    this.sixth = navigator
    this.fourth = isConnected
    this.fifth = isSyncPending
  }

  @Composable
  operator fun invoke(receiver: Any) {
    // Dispatch happens per composition, so the class must be invoked within a composable context.
    when (this.tag) {
      0 -> {
        val isEditable = this.first as State<Boolean>
        val expanded = this.second as MutableState<Boolean>
        val selectedGroup = this.third as State<UserGroupDto?>
        // Only editable users get the interactive dropdown. Otherwise the group is shown as a
        // read-only text field.
        if (isEditable.value) {
          // onExpandedChange writes straight into the shared expanded state. The menu therefore
          // opens and closes through the same MutableState that the caller can also reset.
          ExposedDropdownMenuBox(
            expanded = expanded.value,
            onExpandedChange = { expanded.value = it },
            modifier = Modifier.fillMaxWidth()
          ) {
            (UserUpdateDropdownLambda(
              selectedGroup as State<Any?>,
              this@ComposeContentLambda.fourth as State<Map<String, String>>,
              expanded,
              this@ComposeContentLambda.fifth as State<*>,
              this@ComposeContentLambda.sixth as UserUpdateViewModel,
              1
            ) as @Composable ExposedDropdownMenuBoxScope.() -> Unit)(this)
          }
        } else {
          // Falls back to the fixed label when no group is selected or when the group has no name.
          val groupName = selectedGroup.value?.groupName ?: "Not Available"
          // The empty onValueChange together with readOnly means the field can never change the
          // group.
          AppStyledTextField(groupName, {}, "User Group", leadingIcon = R.mipmap.user, readOnly = true)
        }
      }

      1 -> {
        val outlets = this.first as List<String>
        val districts = this.third as List<String>
        val onApply = this.fourth as (String, String) -> Unit
        val onDismiss = this.fifth as () -> Unit
        val selectedOutlet = this.second as MutableState<String>
        val selectedDistrict = this.sixth as MutableState<String>
        // Each dropdown writes its choice into the caller's MutableState at once. Nothing is
        // applied until the button is pressed.
        Column(
          modifier = Modifier.padding(24.dp).fillMaxWidth(),
          verticalArrangement = Arrangement.spacedBy(16.dp),
          horizontalAlignment = Alignment.Start
        ) {
          Text("Filter", style = AppTypography.titleLarge.copy(fontWeight = FontWeight.Bold))
          FilterDropdown("Outlet", outlets, selectedOutlet.value, { selectedOutlet.value = it })
          FilterDropdown("District", districts, selectedDistrict.value, { selectedDistrict.value = it })
          Spacer(Modifier.height(8.dp))
          // The click reads both selections at press time, passes them to onApply, and only then
          // dismisses. The dialog therefore closes after the filter has been applied.
          Button(
            onClick = {
              onApply(selectedOutlet.value, selectedDistrict.value)
              onDismiss()
            },
            modifier = Modifier.fillMaxWidth().height(50.dp),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color.Black),
            content = FilterDialogSingletons.buttonContent
          )
        }
      }

      else -> {
        // The receiver must be PaddingValues in this branch. Anything else throws a
        // ClassCastException.
        val paddingValues = receiver as PaddingValues
        val items = this.first as State<*>
        val title = this.second as String
        val filter = this.third as State<*>
        val navigator = this.sixth as NavHostController
        val isConnected = this.fourth as State<Boolean>
        val isSyncPending = this.fifth as State<Boolean>
        // The list receives the padding first and then 16 dp of horizontal inset.
        LazyColumn(
          modifier = Modifier.fillMaxSize().padding(paddingValues).padding(horizontal = 16.dp),
          verticalArrangement = Arrangement.spacedBy(16.dp),
          content = remember(items, title, filter, navigator) {
            androidx.compose.foundation.lazy.layout.j_2(title, items, filter, navigator, 15)
          }
        )
        // Four cases: offline with pending sync shows the long banner; offline with nothing
        // pending shows "No Internet Connection"; online with pending sync shows the manual-sync
        // reminder; online with nothing pending shows no banner.
        if (!isConnected.value) {
          if (isSyncPending.value) {
            // The Box fills the padded area and aligns its child to the bottom. The banner
            // therefore sits at the bottom edge, after the list.
            Box(
              modifier = Modifier.fillMaxSize().padding(paddingValues).background(Color.Transparent),
              contentAlignment = Alignment.BottomCenter
            ) {
              Text(
                text = "Not internet connection and sync pending tasks available. Please connect to the internet and manually sync.",
                modifier = Modifier.fillMaxWidth().background(Color.Red.copy(alpha = 0.8f)).padding(vertical = 8.dp),
                color = Color.White,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
              )
            }
          } else {
            Box(
              modifier = Modifier.fillMaxSize().padding(paddingValues).background(Color.Transparent),
              contentAlignment = Alignment.BottomCenter
            ) {
              Text(
                text = "No Internet Connection",
                modifier = Modifier.fillMaxWidth().background(Color.Red.copy(alpha = 0.8f)).padding(vertical = 8.dp),
                color = Color.White,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
              )
            }
          }
        } else {
          // When online and nothing is pending, this branch emits nothing.
          if (isSyncPending.value) {
            Box(
              modifier = Modifier.fillMaxSize().padding(paddingValues).background(Color.Transparent),
              contentAlignment = Alignment.BottomCenter
            ) {
              Text(
                text = "Sync pending tasks available. Please check the internet and sync manually",
                modifier = Modifier.fillMaxWidth().background(Color.Red.copy(alpha = 0.8f)).padding(vertical = 8.dp),
                color = Color.White,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
              )
            }
          }
        }
      }
    }
  }
}
