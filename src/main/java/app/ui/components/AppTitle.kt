/*
 * Draws a screen heading: the title in upper case using Bebas Neue, with an optional Roboto
 * subtitle below it.
 */
package app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.sp
import elmemex.coolplanet.R

/** A screen's title in large capitals, with an optional [subtitle] under it; both end-aligned. */
@Composable
fun AppTitle(title: String, subtitle: String?) {
    // With end alignment, a subtitle shorter than the title lines up with the title's right edge.
    Column(horizontalAlignment = Alignment.End) {
        Text(
            text = title.uppercase(),
            color = Color.Black,
            fontSize = 34.sp,
            lineHeight = 34.sp,
            fontFamily = AppFonts.bebasNeueFamily,
        )
        // A null subtitle leaves out the second line. Its size takes the number of the
        // font_size_normal dimension and uses it as sp, so a 14dp resource gives 14sp text.
        subtitle?.let {
            Text(
                text = it,
                color = Color.Black,
                fontSize = dimensionResource(R.dimen.font_size_normal).value.sp,
                fontFamily = AppFonts.robotoFamily,
            )
        }
    }
}
