/*
 * Fills a screen with the drawable set in the company theme, to be placed under its transparent
 * Scaffold.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import elmemex.coolplanet.data.dto.CompanyTheme

/** The company's inner-page background, behind a screen's transparent Scaffold. */
@Composable
fun BackgroundImage(theme: CompanyTheme) {
    // Crop scales the image to cover the whole area and cuts off what overflows, so no empty bars
    // appear on screens of any shape.
    Image(
        painter = painterResource(theme.innerPageBackgroundDrawableRes),
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.Crop
    )
}
