/*
 * Shows an empty-state message inside a full-width, rounded, raised card, and hands the icon, text
 * and color to NoDataLayoutLambda, whose Content draws the inside.
 */
package app.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Card component used in panels to display message when no data is available
 */
@Composable
fun NoDataLayout(@DrawableRes iconRes: Int, text: String, backgroundColor: Color) {
    // The card stays white whatever backgroundColor is passed; that color only reaches the inner
    // content.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(11.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
    ) {
        // Content runs with the NoDataLayoutLambda as its receiver, so it reads the three values
        // from that object.
        with(NoDataLayoutLambda(iconRes = iconRes, message = text, backgroundColor = backgroundColor)) { Content() }
    }
}
