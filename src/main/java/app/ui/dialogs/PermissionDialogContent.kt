/*
 * Renders the body of a dialog in one of two layouts chosen by kind: 0 gives a row of Cancel and
 * Remove buttons, and any other value gives a comment form over a cropped background image. Both
 * layouts report the result through the caller's callbacks. onDismiss handles cancel or close, and
 * onToggle receives the current text of commentState from Remove or from the form's primary
 * button. commentState belongs to the caller, and the text field writes every edit into it, so the
 * caller sees the typed text and the value survives recomposition.
 */
package app.ui.dialogs

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.components.PrimaryTextButton
import theme.AppTypography
import elmemex.coolplanet.R

@Composable
fun PermissionDialogContent(
    kind: Int,
    onDismiss: () -> Unit,
    commentState: MutableState<String>,
    onToggle: (String) -> Unit
) {
    // Only the value 0 selects the button row; every other kind, negative ones included, falls
    // through to the comment form.
    when(kind) {
        0 -> {
        Row(modifier = Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // Each button takes weight 1f, so the two split the row's remaining width equally
            // after the 16dp gap.
            Button(onDismiss, shape = RoundedCornerShape(24.dp), colors = ButtonDefaults.buttonColors(containerColor = Color.White), modifier = Modifier.weight(1f).height(48.dp).border(1.dp, Color(0xFFE0E0E0), RoundedCornerShape(24.dp))) { TextCancel() }
            // The remembered lambda reads commentState.value when clicked, not when built, so
            // Remove passes whatever text the state holds at that moment; this layout shows no
            // field, so that is whatever the caller left there.
            Button(remember(onToggle) { { onToggle(commentState.value) } }, shape = RoundedCornerShape(24.dp), colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2E5AAC)), modifier = Modifier.weight(1f).height(48.dp)) { TextRemove() }
        }
    }
    else -> {
                // The Box takes its size from the Column inside it; clipping here rounds the
                // corners of the background image as well as of the content.
                Box(modifier = Modifier
                .fillMaxWidth(0.9f)
                .wrapContentHeight()
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dialog_corner_radius))),
                contentAlignment = Alignment.TopStart) {

                // Drawn first so it sits behind the Column; matchParentSize stretches it to the
                // Box's measured size without adding to that size, and Crop fills the area while
                // keeping the image's aspect ratio.
                Image(
                painter = painterResource(R.drawable.dialog_background_image),
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop
        )

                Column(Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(bottom = dimensionResource(R.dimen.dialog_content_bottom_padding)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
    Box(modifier = Modifier
            .fillMaxWidth()
            .padding(top = dimensionResource(R.dimen.dialog_close_button_top_padding), end = dimensionResource(R.dimen.dialog_close_button_end_padding)), contentAlignment = Alignment.TopStart) {
        // align(TopEnd) overrides the Box's TopStart default and pins the close icon to the right
        // edge.
        IconButton({ onDismiss() }, modifier = Modifier.align(Alignment.TopEnd)){ Icon(Icons.Default.Close, null, tint = Color.White) }

    }
    Column(Modifier
            .fillMaxWidth()
            .padding(start = dimensionResource(R.dimen.dialog_content_horizontal_padding), end = dimensionResource(R.dimen.dialog_content_horizontal_padding)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment= Alignment.CenterHorizontally) {
        Image(
                painter = painterResource(R.drawable.ic_comment_dialog),
                contentDescription = "Comment Icon",
                modifier = Modifier.size(dimensionResource(R.dimen.dialog_comment_icon_size)),
                contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dialog_spacing_16)))
        Text("Comment", style = AppTypography.titleLarge, textAlign = TextAlign.Center)
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dialog_spacing_16)))
        // heightIn keeps the field's height between the two dimension resources however many lines
        // are typed.
        OutlinedTextField(
                value = commentState.value,
                onValueChange = { commentState.value = it },
                modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = dimensionResource(R.dimen.dialog_textfield_min_height), max = dimensionResource(R.dimen.dialog_textfield_max_height)),
                shape = RoundedCornerShape(dimensionResource(R.dimen.dialog_textfield_corner_radius)),
                colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = Color.Black,
                        unfocusedTextColor = Color.Black.copy(alpha = 0.9f),
                        focusedContainerColor = Color.White,
                        unfocusedContainerColor = Color.White,
                        errorContainerColor = Color.Red.copy(alpha = 0.2f),
                        cursorColor = Color.Black,
                        focusedBorderColor = Color.Black,
                        unfocusedBorderColor = Color.Black.copy(alpha = 0.5f),
                        focusedLabelColor = Color.Black,
                        unfocusedLabelColor = Color.Black.copy(alpha = 0.7f),
                ),
                label = { Text("Write your comment", color = Color.Gray) }
        )

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dialog_spacing_24)))

        // Keyed on both onToggle and commentState, so a new state object from the caller yields a
        // new lambda; the text is still read at click time.
        PrimaryTextButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = remember(onToggle, commentState) { { onToggle(commentState.value) } },
                enabled = true
        )
}
}
}
}
}
}

/** Label of the row's Cancel button (white button). */
@Composable
private fun TextCancel() {
    Text("Cancel", color = Color.Black)
}

/** Label of the row's Remove button (blue button). */
@Composable
private fun TextRemove() {
    Text("Remove", color = Color.White)
}
