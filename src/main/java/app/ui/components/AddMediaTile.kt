package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import elmemex.coolplanet.R
import theme.AppColors

/**
 * The tile after an item's thumbnails that adds one more photo or video; it shows how many are
 * attached against the least the item asks for ("1/2"), in red until that least is reached.
 */
@Composable
fun AddMediaTile(
    count: Int,
    minCount: Int,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .size(72.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(AppColors.cardBackground)
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.ic_take_photo),
            contentDescription = "Add",
            modifier = Modifier.size(28.dp)
        )
        Text(
            text = "$count/$minCount",
            fontSize = 12.sp,
            color = if (count < minCount) Color.Red else AppColors.secondary
        )
    }
}
