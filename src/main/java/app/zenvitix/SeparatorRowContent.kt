/*
 * Draws one header row for a lazy list: a large bold title, an 8 dp gap, then a bold subtitle that
 * takes the rest of the row's width. invoke takes a LazyItemScope, so it is called from inside a
 * lazy list item, but the scope itself is never read.
 */
package app.zenvitix

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import functions.ComposeLambda3
import theme.AppColors
import elmemex.coolplanet.R

/**
 * Holds the two texts and a kind code as plain vals read on each composition; none of them is
 * Compose state, so showing other text needs a new instance.
 */
class SeparatorRowContent(
    val title: String,
    val subtitle: String,
    val kind: Int,
) : ComposeLambda3 {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // kind 0 takes the first branch and every other value takes the else branch; both lay out
        // the same title, gap and subtitle with the same padding, colors and sizes.
        when (kind) {
            // Full width, with 16 dp above and 8 dp below the header and no side padding.
            0 -> androidx.compose.foundation.layout.Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, top = 16.dp, end = 0.dp, bottom = 8.dp),
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start,
                verticalAlignment = androidx.compose.ui.Alignment.Top
            ) {
                androidx.compose.material3.Text(
                    text = title,
                    color = AppColors.titleText,
                    fontSize = 25.sp,
                    fontWeight = FontWeight.Bold
                )
                androidx.compose.foundation.layout.Spacer(
                    modifier = androidx.compose.ui.Modifier.width(
                        8.dp
                    )
                )
                // weight(1f) gives the subtitle only the width left after the title and gap: in a
                // 360 dp row with a 120 dp title it gets 232 dp and wraps inside it. The dimension
                // resource is turned into sp by its number, so a 20 dp value becomes 20.sp.
                androidx.compose.material3.Text(
                    text = subtitle,
                    modifier = androidx.compose.ui.Modifier.weight(
                        1f
                    ),
                    color = AppColors.bodyText,
                    fontSize = dimensionResource(
                        R.dimen.font_size_xlarge
                    ).value.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            else -> androidx.compose.foundation.layout.Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, top = 16.dp, end = 0.dp, bottom = 8.dp),
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start,
                verticalAlignment =
                    androidx.compose.ui.Alignment.Top
            ) {
                androidx.compose.material3.Text(
                    text = title,
                    color =
                        AppColors.titleText,
                    fontSize = 25.sp,
                    fontWeight = FontWeight.Bold
                )
                androidx.compose.foundation.layout.Spacer(
                    modifier =
                        androidx.compose.ui.Modifier.width(
                            8.dp
                        )
                )
                androidx.compose.material3.Text(
                    text = subtitle,
                    modifier = androidx.compose.ui.Modifier.weight(
                        1f
                    ),
                    color = AppColors.bodyText,
                    fontSize =
                        dimensionResource(
                            R.dimen.font_size_xlarge
                        ).value.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
