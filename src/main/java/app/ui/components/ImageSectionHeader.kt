/*
 * Draws an images section header: a bold black "Images" title and, when showGuide is true, a black
 * rounded pill with an icon and "Guide Image" text that calls onGuideClick on tap. The composable
 * keeps no state; visibility and the tap action both come from the caller.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import elmemex.coolplanet.R

@Composable
fun ImageSectionHeader(
    showGuide: Boolean?,
    onGuideClick: () -> Unit
) {
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The font size is read as a dimension and its number reused as sp, so a 16dp resource
        // gives 16sp text that follows the user's font scale.
        Text(
            text = "Images",
            color = Color.Black,
            fontSize = dimensionResource(R.dimen.font_size_medium).value.sp,
            fontWeight = FontWeight.Bold
        )
        
        Spacer(modifier = Modifier.width(8.dp))
        
        // Guide button is shown only when explicitly enabled
        if (showGuide == true) {
            // Modifier order matters: clip comes first so the black fill and the tap ripple both
            // keep the 16dp rounded shape, and padding comes last so the 8dp side space lies
            // inside the pill and is still tappable.
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color.Black)
                    .clickable(onClick = onGuideClick)
                    .padding(horizontal = 8.dp, vertical = 0.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                 Image(
                    painter = painterResource(R.drawable.guild_icon),
                    contentDescription = "Guide",
                    modifier = Modifier.size(10.dp)
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = "Guide Image",
                    color = Color.White,
                    fontSize = 8.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AppFonts.robotoFamily
                )
            }
        }
    }
}
