/*
 * Draws a full-screen dimmed overlay with a spinner and an upload message, but only while the
 * given UiResult is a LoadingResult. For any other result it composes nothing, so callers can keep
 * it in the tree and let the result decide whether it appears.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.checklist2.LoadingResult
import app.checklist2.UiResult
import theme.AppColors
import elmemex.coolplanet.R

@Composable
fun FileUploadOverlay(result: UiResult) {
    // An early return before any layout means nothing is drawn at all for non-loading results.
    if (result !is LoadingResult) return

    // The Box fills the screen with 50% black over the content beneath and centres the column.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.5f)),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CircularProgressIndicator(color = AppColors.primary)
            Spacer(Modifier.height(16.dp))
            // dimensionResource returns a Dp, and its raw number is reused as sp. For example, an
            // 18dp resource becomes 18sp, which then follows the user's font scale.
            Text(
                text = "Uploading image...",
                color = Color.White,
                fontSize = dimensionResource(R.dimen.font_size_large).value.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
