/*
 * Builds composable content lambdas that callers run inside a Row or Column scope, such as an app
 * bar's actions slot or a card body. appTopAppBarActions picks between a back button and a
 * greeting with a profile image, based on a visibility flag and the nav icon type. infoCardContent
 * shows a title and, unless an error is shown, an optional value that can be copied to the
 * clipboard with a long press. Both read their arguments when the lambda is created, so new values
 * need a new lambda.
 */
package app.ui.components

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppColors
import elmemex.coolplanet.R

// Actions shown at the end of the app's top bar.
fun appTopAppBarActions(
    flag: Boolean,
    type: NavIconType,
    onBack: () -> Unit,
    userName: String?,
    onMenu: (() -> Unit)?
): @Composable RowScope.() -> Unit = {
    if (flag) {
        // When flag is false, or the type is not BACK and userName is null, the lambda emits
        // nothing and the action area stays empty.
        if (type == NavIconType.BACK) {
            // The callback is wrapped rather than passed directly, so onBack runs only on click.
            IconButton(onClick = { onBack() }) {
                AppIcon(AppIcons.Back, null, tint = Color.Black)
            }
        } else {
            // The greeting and avatar need a name, so a null userName hides both, even if onMenu
            // is set.
            if (userName != null) {
                Row(
                    modifier = Modifier.padding(end = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The newline splits the greeting over two lines, and the fixed 14sp
                    // lineHeight keeps the pair compact next to the 36dp avatar.
                    Text(
                        text = "Hello\n" + userName,
                        color = Color.Black,
                        fontSize = dimensionResource(R.dimen.font_size_medium).value.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 14.sp,
                    )
                    // A padding modifier on an otherwise empty Spacer gives it an 8dp width, which
                    // separates the text from the image.
                    Spacer(modifier = Modifier.padding(end = 8.dp))
                    // No gender is known here, so the men placeholder is shown.
                    val gender: String? = null
                    // The condition holds only when gender equals "female", so with the null value
                    // above it always resolves to the men placeholder.
                    Image(
                        painter = painterResource(
                            id = if (gender != "male" && gender == "female")
                                R.mipmap.ic_profile_placeholder_women
                            else
                                R.mipmap.ic_profile_placeholder_men
                        ),
                        contentDescription = "User Profile Picture",
                        modifier = Modifier
                            .size(36.dp)
                            .clip(RoundedCornerShape(50))
                            .background(Color.Gray)
                            .clickable(enabled = onMenu != null) { onMenu?.invoke() },
                        contentScale = ContentScale.Crop
                    )
                }
            }
        }
    }
}

// Content of an info card; a long press on the value copies it.
fun infoCardContent(
    displayError: Boolean,
    title: String,
    value: String?,
    clipboard: ClipboardManager,
    context: Context
): @Composable ColumnScope.() -> Unit = {
    Column(
        modifier            = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // In error mode only the title is drawn, in the smaller normal font, and the value is
        // ignored even if present.
        if (displayError) {

            Text(
                text       = title,
                color      = AppColors.TextPrimary,
                fontSize   = dimensionResource(R.dimen.font_size_normal).value.sp,
                fontWeight = FontWeight.Bold
            )
        } else {

            // The normal title uses the medium font size, larger than the error-mode title.
            Text(
                text       = title,
                color      = AppColors.TextPrimary,
                fontSize   = dimensionResource(R.dimen.font_size_medium).value.sp,
                fontWeight = FontWeight.Bold
            )
            // This 4dp spacer adds to the value's own 4dp top padding, leaving an 8dp gap under
            // the title.
            Spacer(Modifier.padding(top = 4.dp,))
            // A null value leaves just the title. The value is captured as it, so the copied text
            // and the toast label match what is on screen.
            value?.let {
                // combinedClickable needs an onClick, so an empty one is given, which makes a tap
                // do nothing while a long press copies the value and shows "<title> copied" as a
                // short toast.
                Text(
                    text  = it,
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .combinedClickable(
                            onClick = {},
                            onLongClick = {
                                clipboard.setText(AnnotatedString(it))
                                Toast.makeText(context, "$title copied", Toast.LENGTH_SHORT).show()
                            }
                        ),
                    color      = AppColors.TextPrimary,
                    fontSize   = dimensionResource(R.dimen.font_size_normal).value.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
