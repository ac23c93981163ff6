package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.unit.dp
import app.checklist.user.ComposeContentLambda

@Composable
fun  UserFilterDialog(
    onDismiss: () -> Unit,
    districts: List<String>,
    branches: List<String>,
    onApply: (String, String) -> Unit,
    initialDistrict: String,
    initialBranch: String
) {
    // remember has no keys, so later changes to initialDistrict or initialBranch are ignored after
    // the first composition.
    var districtState = remember { mutableStateOf(initialDistrict) }
    val branchState = remember { mutableStateOf(initialBranch) }

    // Back press and outside taps do not dismiss. Only the close button or the content's own
    // onDismiss call can close the dialog.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        // The outer Box stacks the close button over the card. It is declared after the card so it
        // draws on top at TopEnd.
        Box(modifier = Modifier.fillMaxWidth()) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.CenterStart
            ) {
                // The 16dp padding insets the card, so the corner button sits over the card's top
                // edge.
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White)
                ) {
                    // The state holders themselves are passed, not their values, so the content
                    // can update them and the updates survive recomposition.
                    // The filter body is ComposeContentLambda's tag 1: an "Outlet" dropdown (the
                    // branches), a "District" dropdown and an Apply button that reports both
                    // selections, outlet first, then dismisses; onApply takes the district first.
                    ComposeContentLambda(
                        selectedOutlet = branchState,
                        selectedDistrict = districtState,
                        onDismiss = onDismiss,
                        onApply = { branch, district -> onApply(district, branch) },
                        outlets = branches,
                        districts = districts
                    ).invoke(this)
                }
            }

            IconButton(
                onClick = onDismiss,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .background(Color.Transparent)
            ) {
                Icon(Icons.Default.Close, contentDescription = null)
            }
        }
    }
}
