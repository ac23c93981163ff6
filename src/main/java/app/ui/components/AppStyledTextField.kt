/*
 * Wraps Material3's OutlinedTextField with fixed choices: always one line, full width, corners
 * rounded to 12dp and a 20dp leading drawable icon. Callers supply the value and its change
 * handler, so the field keeps no text of its own. By default the container is white whether or not
 * the field has focus, and the border turns black on focus.
 */
package app.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

/**
 * The form field of the register and user screens: an outlined, single-line field with a label,
 * a leading icon and, when [isError], [errorMessage] under it in red.
 */
@Composable
fun AppStyledTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    @DrawableRes leadingIcon: Int,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    enabled: Boolean = true,
    isError: Boolean = false,
    readOnly: Boolean = false,
    errorMessage: String? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    colors: TextFieldColors = OutlinedTextFieldDefaults.colors(
        focusedContainerColor = Color.White,
        unfocusedContainerColor = Color.White,
        focusedBorderColor = Color.Black,
    ),
) {
    // fillMaxWidth is added after the caller's modifier. The error text shows only when isError is
    // set and errorMessage is non-null; with no message, isError still switches the field to its
    // error colours. The leading icon has a null content description, so screen readers skip it.
    // Passing colors replaces all three defaults at once.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        readOnly = readOnly,
        label = { Text(label) },
        leadingIcon = { Icon(painterResource(leadingIcon), contentDescription = null, modifier = Modifier.size(20.dp)) },
        supportingText = if (isError && errorMessage != null) {
            { Text(errorMessage, color = Color.Red) }
        } else null,
        isError = isError,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        shape = RoundedCornerShape(12.dp),
        colors = colors,
    )
}
