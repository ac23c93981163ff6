/*
 * Composable content lambda that draws one piece chosen by kind: a plain 20 dp icon, a 24 dp icon
 * tinted black at 70% alpha, or the LoadingState placeholder.
 */
package app.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.components.LoadingState

class IconComposable(
    private val iconRes: Int,
    private val kind: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (kind) {
            0 -> Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(20.dp)
            )
            1 -> Icon(
                painter = painterResource(iconRes),
                contentDescription = "Icon",
                modifier = Modifier.size(24.dp),
                tint = Color.Black.copy(alpha = 0.7f)
            )
            // Kind 2 and any unlisted kind both show LoadingState, so an unexpected kind draws the
            // loader instead of failing.
            2 -> LoadingState()
            else -> LoadingState()
        }
    }
}
