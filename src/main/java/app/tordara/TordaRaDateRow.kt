package app.tordara

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.checklist2.DateUtils

import app.ui.components.AppFonts

import theme.AppColors

import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.CompanyTheme
import elmemex.coolplanet.data.dto.DisplayableAuditDate

/**
 * Content of a single audit date row: the day number with its ordinal suffix on the left,
 * the task completion stats in the middle, and a divider with a details arrow on the right.
 */
internal class TordaRaDateRow(
    private val theme: CompanyTheme,
    private val ordinal: Int,
    private val storeName: String,
    private val auditDate: DisplayableAuditDate,
) {

    /**
     * The ordinal drives both the padded day text and its suffix. For example, 3 gives "03" with
     * "rd" and 12 gives "12" with "th". "%02d" only sets a minimum width, so 100 stays "100" and
     * -5 stays "-5".
     */
    @Composable
    fun invoke(scope: ColumnScope) {
        // Two-digit day number — zero-pads single-digit values so 6 becomes "06".
        val dayNumber = String.format("%02d", ordinal)

        // Ordinal suffix shown next to the day number (the "th", "st", "nd", "rd").
        val superText = run {
            // Non-positive values return the number itself.
            if (ordinal <= 0) {
                // For 0 or below there is no suffix text, so the number's own text, such as "0" or
                // "-3", goes to l_2.k0 in its place.
                return@run ordinal.toString()
            }

            // Taking the value modulo 100 makes the teen rule apply in every hundred. For example,
            // 112 % 100 = 12, so 112 gets "th" and not "nd".
            val lastTwoDigits = ordinal % 100

            // 11, 12, and 13 always take "th" — regardless of the last digit breakdown.
            val specialSuffix = when (lastTwoDigits) {
                11 -> "th"

                12 -> "th"

                13 -> "th"

                else -> null
            }

            // A null here means the 11–13 exception did not apply, so the last digit decides
            // instead. For example, 21 gives "st", 22 gives "nd", 103 gives "rd" and 111 gives
            // "th".
            specialSuffix ?: run {
                when {
                    // This branch is only reached for ordinal >= 1, so % 10 is never negative and
                    // gives the plain last digit.
                    ordinal % 10 == 1 -> "st"

                    ordinal % 10 == 2 -> "nd"

                    ordinal % 10 == 3 -> "rd"

                    else -> "th"
                }
            }
        }

        // Font size of the day-number text; also used as the height of the box holding it.
        val dayNumberHeight: TextUnit = 30.sp

        // Convert the sp height to dp so it can be passed to height() modifiers.
        val dayNumberHeightDp = with(LocalDensity.current) { dayNumberHeight.toDp() }

        // Outer row: fixed date column | flexible middle | fixed right arrow.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp, bottom = 12.dp, end = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Left: date block with a fixed width.
            Column(
                modifier = Modifier.width(65.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The Box overlaps the suffix text (top-end) and the main number (center).
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dayNumberHeightDp)
                        .padding(horizontal = 0.dp, vertical = 0.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Suffix text derived from the ordinal suffix and the day number — positioned top-end.
                    Text(
                        text = superText.removePrefix(dayNumber),
                        color = theme.primaryColor,
                        fontSize = dimensionResource(id = R.dimen.font_size_small).value.sp,
                        fontWeight = FontWeight.Black,
                        fontFamily = AppFonts.bebasNeueFamily,
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(top = 1.dp),
                    )

                    // Main day number — anchored center.
                    Text(
                        text = dayNumber,
                        color = theme.primaryColor,
                        fontSize = dayNumberHeight,
                        fontWeight = FontWeight.Black,
                        fontFamily = AppFonts.bebasNeueFamily,
                        modifier = Modifier.align(Alignment.Center),
                    )
                }

                // Static "AUDIT" label beneath the number.
                Text(
                    text = "AUDIT",
                    color = AppColors.accent,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFonts.bebasNeueFamily,
                    modifier = Modifier.padding(top = 0.dp),
                )
            }

            // The widths outside the weighted middle column add up to 65 + 16 + 16 + 1 + 16 + 24 =
            // 138dp, plus the row's 16dp end padding. The middle column gets whatever width
            // remains after that.
            Spacer(modifier = Modifier.width(16.dp))

            // Centre: store name + task completion stats.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Calendar icon with the store name.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The tint replaces the drawable's own colours with AppColors.accent, so the
                    // calendar always matches the store name text beside it.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_calendar),
                        contentDescription = "Calendar",
                        modifier = Modifier.size(16.dp),
                        tint = AppColors.accent,
                    )
                    Spacer(modifier = Modifier.width(4.dp))

                    // No maxLines is set here, so a long store name wraps inside the weighted
                    // column and makes the row taller.
                    Text(
                        text = storeName,
                        color = AppColors.accent,
                        fontSize = dimensionResource(id = R.dimen.font_size_xlarge).value.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AppFonts.bebasNeueFamily,
                    )
                }

                // Task count row — "Tasks 4/8" with optional clock and user metadata on the right.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // "Tasks" label in dark grey.
                    Text(
                        text = "Tasks ",
                        color = Color.DarkGray,
                        fontSize = 9.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.bebasNeueFamily,
                    )

                    // "4/8" — completed tasks out of total, in the brand primary colour.
                    Text(
                        text = "${auditDate.completedTasks}/${auditDate.totalTasks}",
                        color = theme.primaryColor,
                        fontSize = 9.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.bebasNeueFamily,
                    )

                    // Clock icon + time — only shown when submission time is available.
                    auditDate.submittedTime?.let { timestamp ->
                        Spacer(modifier = Modifier.width(6.dp))
                        // This icon, its spacer and the time are emitted only when submittedTime
                        // is non-null. Without a time, the user block directly follows the task
                        // count.
                        Image(
                            painter = painterResource(id = R.mipmap.clock),
                            contentDescription = "Completion Time",
                            modifier = Modifier.size(9.dp),
                            colorFilter = ColorFilter.tint(Color.Gray),
                        )
                        Spacer(modifier = Modifier.width(4.dp))

                        // No fontFamily is set on this text, so it uses the default font instead
                        // of the Bebas Neue family used around it.
                        Text(
                            text = DateUtils.formatTime(timestamp),
                            color = Color.Black,
                            fontSize = 9.sp,
                            fontWeight = FontWeight.Normal,
                        )
                    }

                    // User icon + submitter's name — shown when a user has been attributed.
                    auditDate.submittedBy?.let { userName ->
                        Spacer(modifier = Modifier.width(6.dp))
                        Image(
                            painter = painterResource(id = R.mipmap.user),
                            contentDescription = "Completion Time",
                            modifier = Modifier.size(9.dp),
                            colorFilter = ColorFilter.tint(Color.Gray),
                        )
                        Spacer(modifier = Modifier.width(4.dp))

                        // This block is emitted only when submittedBy is non-null. It is
                        // independent of the time block, so either one can appear without the
                        // other.
                        Text(
                            text = userName,
                            color = Color.Black,
                            fontSize = 9.sp,
                            fontWeight = FontWeight.Normal,
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.width(16.dp))

            // Right edge: a vertical divider followed by the black arrow.
            Box(
                modifier = Modifier
                    .height(50.dp)
                    .width(1.dp)
                    .background(theme.primaryColor),
            )

            Spacer(modifier = Modifier.width(16.dp))

            // Arrow icon pointing to the details.
            Icon(
                painter = painterResource(id = R.mipmap.black_arrow),
                contentDescription = "Go to details",
                modifier = Modifier.size(24.dp),
                tint = Color.Black,
            )
        }
    }
}
