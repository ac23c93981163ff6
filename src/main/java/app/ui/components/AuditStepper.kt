/*
 * Draws a three-step horizontal stepper for an audit status. It has a row of icon-and-chip columns
 * above a thin track that holds a progress line and triangle markers. Chip colours come from the
 * current status and from an optional status label that can highlight steps. The caller chooses
 * which steps accept taps through isClickable and receives the tapped status through onClick. The
 * row and the track both iterate the same entries by index, so a column and its marker always
 * refer to the same status.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import model.AuditStatus
import theme.AppColors
import elmemex.coolplanet.R

@Composable
fun AuditStepper(
    status: AuditStatus,
    onClick: (AuditStatus) -> Unit,
    isClickable: (AuditStatus) -> Boolean,
    statusLabel: String?
) {
    // There are exactly OPEN, DONE and CLOSED, in that order, because the icon `when` below has no
    // else branch. `status` is always among them, so activeIndex is 0 to 2.
    val statuses = AuditStatus.entries
    // indexOf returns -1 for a value it cannot find, and the progress check below turns that into
    // 0.
    val activeIndex = statuses.indexOf(status)
    val primary     = AppColors.accent
    val green       = AppColors.success
    val gray        = Color(0xFFE0E0E0)
    // Uppercasing makes the label match without regard to case, so "Completed" matches
    // "COMPLETED". A null label stays null, falls to the else branch and highlights nothing.
    val labelUpper  = statusLabel?.uppercase()

    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment     = Alignment.CenterVertically
        ) {
            statuses.forEachIndexed { idx, s ->
                val isActive = s == status
                val isPast   = idx < activeIndex
                val text     = s.name.uppercase()
                // For example, "AWAITING APPROVAL" highlights OPEN and DONE, "COMPLETED"
                // highlights all three, and any other label highlights none.
                val isHighlighted = when(labelUpper) {
                    "PENDING ACTION"     -> s == AuditStatus.OPEN
                    "AWAITING APPROVAL"  -> s == AuditStatus.OPEN || s == AuditStatus.DONE
                    "COMPLETED"          -> true
                    else                 -> false
                }

                // Branch order sets priority. The active step gets the accent colour even when
                // highlighted, and highlighting beats past, so a past step under "COMPLETED" is
                // green rather than black.
                val bgColor = when {
                    isActive      -> primary
                    isHighlighted -> green
                    isPast        -> Color.Black
                    else          -> gray
                }
                val fg = if (isActive) Color.White else Color.Black

                // The active step is drawn larger: a 50dp icon circle instead of 36dp, a 36dp
                // image instead of 27dp, and 13sp bold text instead of 10sp.
                val chipWeight = if (isActive) FontWeight.Bold else FontWeight.Normal
                val chipSize = if (isActive) 13.sp else 10.sp
                val iconSize = if (isActive) 50.dp else 36.dp
                val imageSize = if (isActive) 36.dp else 27.dp
                val chipVertPad = if (isActive) 8.dp else 6.dp

                // weight(1f) gives each step an equal share of the row. A click handler is added
                // only when isClickable returns true for that status, so other steps ignore taps.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .then(if (isClickable(s)) Modifier.clickable { onClick(s) } else Modifier)
                        .padding(horizontal = 4.dp, vertical = 0.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Only the active step gets a white circle behind its icon; the others have a
                    // transparent background.
                    Box(
                        modifier = Modifier
                            .size(iconSize)
                            .background(
                                color = if (isActive) Color.White else Color.Transparent,
                                shape = CircleShape
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // The icon is tinted black in every state, so state shows only through the
                        // circle, the chip and the track.
                        Image(
                            painter = painterResource(
                                when(s) {
                                    AuditStatus.OPEN -> R.drawable.ic_submission
                                    AuditStatus.DONE -> R.drawable.ic_approval
                                    AuditStatus.CLOSED -> R.drawable.ic_comple
                                }
                            ),
                            contentDescription = s.name,
                            modifier = Modifier.size(imageSize),
                            colorFilter = ColorFilter.tint(Color.Black)
                        )
                    }

                    Spacer(modifier = Modifier.height(4.dp))

                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(16.dp))
                            .background(bgColor)
                            .padding(horizontal = chipVertPad, vertical = 0.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Text(
                            text       = text,
                            color      = fg,
                            fontSize   = chipSize,
                            fontWeight = chipWeight,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        // The 10dp track stacks the black base line, then the accent progress line, then the
        // markers, because later Box children draw over earlier ones.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(10.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(2.dp)
                    .background(Color.Black)
                    .align(Alignment.BottomCenter)
            )

            // Each step counts as 1 unit, with 0.25-unit gaps between steps: 3 + 2 × 0.25 = 3.5.
            val effectiveCount = statuses.size + (statuses.size - 1) * 0.25f
            // Progress ends at the active step's centre: OPEN 0.5/3.5 ≈ 0.14, DONE 1.75/3.5 = 0.5.
            // CLOSED fills the whole width.
            val prog = if (activeIndex >= 0) {
                if (activeIndex == statuses.size - 1) 1f
                else (activeIndex * 1.25f + 0.5f) / effectiveCount
            } else 0f

            // When prog is 0, no accent line is added, and only the black base line shows.
            if (prog > 0f) {
                Box(
                    Modifier
                        .fillMaxWidth(prog)
                        .height(2.dp)
                        .background(primary)
                        .align(Alignment.BottomStart)
                )
            }

            // Each marker is drawn last, on top of the lines. Its right edge sits at its step's
            // centre fraction, e.g. 3.0/3.5 ≈ 0.86 for CLOSED. Markers up to and including the
            // active step take the accent color.
            statuses.forEachIndexed { idx, s ->
                val pos = idx * 1.25f + 0.5f
                // The marker box spans from the left edge to this fraction of the width, and the
                // triangle is end-aligned inside it.
                val posProg = pos / effectiveCount
                // With DONE active (activeIndex 1), the OPEN and DONE markers take the accent
                // colour and the CLOSED marker stays black.
                val triColor = if (idx <= activeIndex) primary else Color.Black

                Box(
                    modifier = Modifier
                        .fillMaxWidth(posProg)
                        .align(Alignment.CenterStart),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The 10×8dp triangle is centred vertically in the 10dp track, so it overlaps
                    // the 2dp lines at the bottom.
                    Image(
                        painter = painterResource(id = R.drawable.ic_triangle_up),
                        contentDescription = null,
                        modifier = Modifier
                            .size(10.dp, 8.dp)
                            .align(Alignment.CenterEnd),
                        colorFilter = ColorFilter.tint(triColor)
                    )
                }
            }
        }
    }
}
