/*
 * Builds an empty-state view: a tinted circle holding an icon, a gap, then a centered message. The
 * class holds the icon resource, the text and the color, and its Content extension, called from
 * inside a ColumnScope, lays them out in one column of fixed aspect ratio.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import elmemex.coolplanet.R

class NoDataLayoutLambda(
    private val iconRes: Int,
    private val message: String,
    private val backgroundColor: Color
){
    /**
     * Declared as a ColumnScope extension, so only a caller already inside a Column can invoke it;
     * the body itself uses nothing from that scope.
     */
    @Composable
    fun ColumnScope.Content() {
        // The aspect ratio sets height to width divided by 1.2117264, e.g. 363 dp wide gives about
        // 300 dp tall; the 16 dp padding applies inside that box, and the content is centered both
        // ways.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.2117264f)
                .padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A 120 dp circle filled with backgroundColor, with the 64 dp icon centered, leaving
            // 28 dp of color on each side.
            Box(
                modifier = Modifier
                    .size(120.dp)
                    .clip(CircleShape)
                    .background(backgroundColor),
                contentAlignment = Alignment.Center
            ) {
                // With a null contentDescription, accessibility services skip the icon and only
                // the message is read.
                Image(
                    painter = painterResource(id = iconRes),
                    contentDescription = null,
                    modifier = Modifier.size(64.dp)
                )
            }
            Spacer(modifier = Modifier.height(30.dp))

            // The font_size_xlarge dimension's number is reused as sp, so the size follows the
            // user's font scale; the 60 dp side padding narrows the text.
            Text(
                text = message,
                color = Color.Black,
                fontSize = dimensionResource(R.dimen.font_size_xlarge).value.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(horizontal = 60.dp),
                fontWeight = FontWeight.Medium,
                fontFamily = AppFonts.robotoFamily,

                )
        }
    }

}
