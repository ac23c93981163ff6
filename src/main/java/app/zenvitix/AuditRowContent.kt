/*
 * Renders one audit list row whose layout depends on an integer kind. Kinds 0 and 1 pass the index
 * and a checklist item to a composable lambda. Other kinds build a branch summary: a status icon,
 * then name, slot count and last update time over a progress bar, then a divider and a large
 * percentage. All four fields are untyped and are cast only when invoke runs, so a kind that does
 * not match the real types of content and data throws a ClassCastException during composition. The
 * scope argument is never read.
 */
package app.zenvitix

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.branch.status.DisplayableBranchStatus2
import app.checklist2.DateUtils
import app.ui.components.AppFonts
import app.ui.components.LinearProgress
import theme.AppColors
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.ChecklistItemDetailData

/**
 * Kinds 0 and 1 render one checklist item through [content]; any other kind
 * draws a branch status row for the branch held in [content].
 */
class AuditRowContent(
    val content: Any,
    val value: Int,
    val data: Any,
    val kind: Int
) {
    @Composable
    operator fun invoke(scope: Any) {
        // Branches 0 and 1 are identical. Both only forward value and data to the lambda.
        when (kind) {
            0 -> {
                // Generic function types are erased at runtime, so this cast checks only that
                // content is a two-argument function. A lambda with wrong parameter types fails
                // only when it is called.
                val itemContent = content as @Composable (Int, ChecklistItemDetailData) -> Unit
                itemContent(value, data as ChecklistItemDetailData)
            }
            1 -> {
                val itemContent = content as @Composable (Int, ChecklistItemDetailData) -> Unit
                itemContent(value, data as ChecklistItemDetailData)
            }
            else -> {
                // For the branch row, content must be the branch status and data the object that
                // is handed on to the icon lookup.
                val branchStatus = content as DisplayableBranchStatus2
                val imageLoader = data as n6.o_2
                // toInt truncates any fraction, so 99.9 becomes 99. The label and the success
                // colour below therefore show 100 only at a full 100.
                val percent = branchStatus.completedPercentage.toInt()
                Row(
                    modifier = Modifier
                        .padding(8.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // The status icon is a drawable resource id loaded through the image loader
                    val iconRes = o6.r_2.a(value, imageLoader)

                    Image(
                        painter = iconRes,
                        contentDescription = "Status Icon",
                        modifier = Modifier.size(40.dp)
                    )

                    Spacer(Modifier.width(16.dp))

                    // weight(1f) gives this column all the row width that is left after the fixed
                    // parts: the 40dp icon, the spacers, the 1dp divider and the 90dp percentage
                    // column.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The dimension's number is reused as an sp size, so an 18dp resource
                        // becomes 18sp text.
                        Text(
                            text = branchStatus.branchName,
                            fontWeight = FontWeight.Medium,
                            color = AppColors.textPrimary,
                            fontSize = dimensionResource(R.dimen.font_size_xlarge).value.sp,
                            fontFamily = AppFonts.robotoFamily
                        )

                        Spacer(Modifier.height(2.dp))
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            Text(
                                text = "Slots",
                                fontWeight = FontWeight.Normal,
                                color = AppColors.textPrimary,
                                fontSize = 10.sp,
                                fontFamily = AppFonts.robotoFamily
                            )
                            // The slot count is shown as completed over total, so 3 of 5 reads
                            // "3/5".
                            Text(
                                text = "${branchStatus.completedSlots}/${branchStatus.totalSlots}",
                                fontWeight = FontWeight.Normal,
                                color = AppColors.neutral,
                                fontSize = 10.sp,
                                fontFamily = AppFonts.robotoFamily
                            )
                            Spacer(Modifier.width(8.dp))
                            Icon(
                                painter = painterResource(R.drawable.ic_clock),
                                contentDescription = "Time",
                                modifier = Modifier.size(12.dp),
                                tint = Color.Gray
                            )
                            Spacer(Modifier.width(4.dp))
                            // The literal "--|--" is shown unchanged, and any other value goes
                            // through DateUtils.formatTime.
                            Text(
                                text = if (branchStatus.lastUpdatedTime != "--|--")
                                    DateUtils.formatTime(branchStatus.lastUpdatedTime) else "--|--",
                                fontWeight = FontWeight.Normal,
                                color = AppColors.textMuted,
                                fontSize = 9.sp,
                                fontFamily = AppFonts.robotoFamily
                            )
                        }

                        // Dividing by 100f maps the percentage onto the bar's progress, so 45
                        // gives 0.45. The colour switches to success only when percent is exactly
                        // 100.
                        LinearProgress(
                            progress = percent / 100f,
                            color = if (percent == 100) AppColors.success else AppColors.neutral,
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(end = 8.dp)
                        )
                    }
                    Spacer(Modifier.width(8.dp))

                    // This draws a thin vertical divider, 1dp wide and 36dp tall, between the
                    // details and the percentage.
                    Box(
                        modifier = Modifier
                            .height(36.dp)
                            .width(1.dp)
                            .background(AppColors.neutral)
                    )
                    Spacer(Modifier.width(8.dp))

                    // A fixed 90dp width keeps the weighted column from shifting as the number of
                    // digits in the percentage changes.
                    Column(
                        modifier = Modifier.width(90.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = "$percent%",
                            color = Color.Black,
                            fontSize = 44.sp,
                            fontWeight = FontWeight.ExtraBold,
                            fontFamily = AppFonts.bebasNeueFamily
                        )
                    }
                }
            }
        }
    }
}
