/*
 * Holds the building blocks of the store-audit screens: the top bar, the translucent profile card
 * and its inner frame, the round profile photo and a one-line search bar. It also holds extension
 * properties that read the card's lines from a UserDto and map CompanyTheme colours to the names
 * these parts use. Callers nest PhotoFrame inside CardView and place the photo and the user lines
 * inside that frame. The search bar does not keep the text it shows: the caller holds the query
 * and sends back each change through onValueChange.
 */
package app.tordara

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import app.menu.NavigationCallback
import app.ui.components.AppTopAppBar
import coil.compose.AsyncImage
import elmemex.coolplanet.data.dto.CompanyTheme
import elmemex.coolplanet.data.dto.UserDto

/** The store-audit screens' top bar: back pops, the home action goes home (NavigationCallback 5/6). */
@Composable
fun ScreenContent(navController: NavHostController) {
    // Each NavigationCallback is remembered against navController, so it is built again only when
    // a different controller is passed in. The empty title leaves the bar with just its two
    // actions.
    AppTopAppBar(
        onBack = remember(navController) { NavigationCallback(navController, 5) },
        title = "",
        onSecondaryAction = remember(navController) { NavigationCallback(navController, 6) },
    )
}

/** The translucent card holding the store coordinator's profile. */
@Composable
fun CardView(content: @Composable () -> Unit) {
    // White at 12% alpha is translucent, so the page background shows through the card. The
    // corners are rounded to 16dp.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White.copy(alpha = 0.12f)),
    ) { content() }
}

/** Inner frame of the profile card. */
@Composable
fun PhotoFrame(content: @Composable () -> Unit) {
    // Adds 8dp of padding on every side between the card's edge and its content.
    Box(modifier = Modifier.fillMaxWidth().padding(8.dp)) { content() }
}

/** The profile photo (round; [isCoverImage] fills it), the app icon until [imageUrl] is known. */
@Composable
fun ProfileImageSection(
    auditId: Long,
    auditFormName: String,
    storeUserNic: String,
    imageUrl: String?,
    navController: NavHostController,
    isCoverImage: Boolean,
    theme: CompanyTheme,
) {
    // Coil takes either a URL string or a drawable resource id as the model, so a null imageUrl
    // falls back to the theme's logo resource. Crop fills the 72dp circle and cuts off the
    // overflow. Fit keeps the whole image, and the 30% alpha tint of buttonBackgroundColor shows
    // in the space left around it.
    AsyncImage(
        model = imageUrl ?: theme.topBarLogoResId,
        contentDescription = "Profile",
        contentScale = if (isCoverImage) ContentScale.Crop else ContentScale.Fit,
        modifier = Modifier
            .size(72.dp)
            .clip(CircleShape)
            .background(theme.buttonBackgroundColor.copy(alpha = 0.3f)),
    )
}

/** A one-line search field with a leading [thumb] and a trailing action; [onSearch] runs on the keyboard's search. */
@Composable
fun SearchBar(
    modifier: Modifier,
    shape: Shape,
    thumb: @Composable () -> Unit,
    query: String,
    placeholder: @Composable () -> Unit,
    accentColor: Color,
    textColor: Color,
    onValueChange: (String) -> Unit,
    trailingIconBackgroundColor: Color,
    trailingIcon: @Composable () -> Unit,
    onSearch: (String) -> Unit,
) {
    // The caller's modifier comes first, then the 48dp height and the 12dp side padding are added
    // after it. The shape parameter is not applied to this Row.
    Row(modifier = modifier.height(48.dp).padding(horizontal = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        thumb()
        Spacer(modifier = Modifier.width(8.dp))
        // weight(1f) gives the text area all the width left over once the thumb, the spacer and
        // the trailing box are measured.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
            // The placeholder and the field share this Box and both sit at CenterStart. The
            // placeholder shows under the empty field and goes away as soon as the query has text.
            if (query.isEmpty()) placeholder()
            // BasicTextField draws no border or background of its own. The keyboard shows a search
            // key, and onSearch receives the query from this composition. If the caller does not
            // feed typed text back through onValueChange, onSearch sees the old value.
            BasicTextField(
                value = query,
                onValueChange = onValueChange,
                singleLine = true,
                textStyle = TextStyle(color = textColor, fontSize = 14.sp),
                cursorBrush = SolidColor(accentColor),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { onSearch(query) }),
                modifier = Modifier.fillMaxWidth(),
            )
        }
        // shape is used only here, to clip the trailing action's background.
        Box(modifier = Modifier.clip(shape).background(trailingIconBackgroundColor)) { trailingIcon() }
    }
}

// The profile card's lines, read from the logged-in user
val UserDto.imageUrl: String? get() = profileImage
/**
 * Joins the non-null name parts with a space. For example, "Ana" with a null lastName gives "Ana".
 * Two nulls or blank parts give a blank string, which becomes null.
 */
val UserDto.name: String? get() = listOfNotNull(firstName, lastName).joinToString(" ").ifBlank { null }
/**
 * Takes the name of the user's first group. A user with no groups gets null.
 */
val UserDto.position: String? get() = groups.firstOrNull()?.groupName
/**
 * The match ignores case, so "ACTIVE" also counts as verified.
 */
val UserDto.isVerified: Boolean get() = status.equals("active", ignoreCase = true)
// The server's user has no supervisor or joining date: the card shows its fallbacks
val UserDto.storeAssistantTo: String? get() = null
val UserDto.joinedDate: String? get() = null

// The company theme's text and accent colours on the inner pages' dark background
val CompanyTheme.textColor: Color get() = onPrimary
/**
 * ProfileImageSection draws this colour at 30% alpha behind the round photo.
 */
val CompanyTheme.buttonBackgroundColor: Color get() = primaryColor
