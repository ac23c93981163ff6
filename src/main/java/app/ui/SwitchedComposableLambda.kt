/*
 * Renders one of several Compose UI blocks from a single three-argument function object: caseIndex
 * picks the block, and captured supplies the data that block shows. Each branch casts captured to
 * the type it expects and hands its content to columnContent. columnContent forwards the first,
 * second and third invocation arguments as ColumnScope, Composer and change flags, so callers must
 * pass them in that order. Every invocation returns Unit, whichever branch ran.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FiberManualRecord
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
/* out with the library cases 0, 4 and 5 (below)
import app.serializers.a0_2
*/
import app.ui.components.AppFonts
import theme.AppColors
import theme.AppTypography
/* out with the library cases 0, 4 and 5
import ua.b_2
import ua.c_2
import ua.g_2
*/
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.HomeItemData
import elmemex.coolplanet.data.dto.MainMenuUiItem
import elmemex.coolplanet.data.dto.SyncProgress
import elmemex.coolplanet.data.dto.UserDto

/** Lambda body shared by several call sites; [caseIndex] selects which one runs. */
@OptIn(ExperimentalMaterial3Api::class)
class SwitchedComposableLambda(
    val captured: Any?,
    val caseIndex: Int,
) : (Any?, Any?, Any?) -> Any? {

    /* out until it links: app.serializers.a0_2 and ua.b_2/c_2/g_2 are library internals (kotlinx.coroutines) under made-up names, not in the tree
    /**
     * This constructor always selects case 4, so the lambda's captured value is the given c_2.
     */
    constructor(lock: c_2, waiter: b_2) : this(lock, 4)
    */

    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        // Only indices 1, 2, 3, 6, 7 and 8 have their own branch; any other value, negative ones
        // included, goes to the else branch and casts captured to MainMenuUiItem. If the index and
        // the captured value's type do not match, the cast throws when the lambda is invoked, not
        // when it is constructed.
        when (caseIndex) {
            /* out until it links (library case, see the constructor above)
            0 -> (captured as a0_2).invoke(first as Throwable)
            */
            1 -> (captured as DatePickerState).run {
                // run only makes the value the receiver; the content below still names captured
                // explicitly, and the three arguments pass through unchanged.
                columnContent(first, second, third) {
                    // The picker reads and writes its selection through the shared
                    // DatePickerState, so whoever created that state sees the chosen date.
                    DatePicker(state = captured, colors = DatePickerDefaults.colors(containerColor = Color.White, selectedDayContentColor = Color.White, selectedDayContainerColor = AppColors.primary, todayContentColor = AppColors.primary, todayDateBorderColor = AppColors.primary))
                }
            }
            2 -> (captured as UserDto).run {
                columnContent(first, second, third) {
                    // SpaceBetween pushes the avatar group to the start and the arrow to the end,
                    // with 16 dp padding on every side.
                    Row(modifier = Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Gender is lowercased before matching, so "Female" and "FEMALE" both
                            // pick the women placeholder; "male", null and any other value fall
                            // back to the men placeholder.
                            val picture = when (gender?.lowercase()) {
                                "male" -> R.mipmap.ic_profile_placeholder_men
                                "female" -> R.mipmap.ic_profile_placeholder_women
                                else -> R.mipmap.ic_profile_placeholder_men
                            }
                            // clip comes before background, so the gray fill shows only inside the
                            // 48 dp circle; Crop fills that circle without letting the image
                            // distort.
                            Image(painter = painterResource(picture), modifier = Modifier.size((48).dp).clip(CircleShape).background(Color.LightGray), contentDescription = "Profile Picture", contentScale = ContentScale.Crop)
                            Spacer(modifier = Modifier.width((16).dp))
                            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                                // Built from string templates, so a null first or last name would
                                // appear as the word null; the title style is copied with only its
                                // weight raised to 700.
                                Text(text = ("${firstName}"+" ")+"${lastName}", style = with(AppTypography.titleMedium) { copy(fontWeight = FontWeight(700)) })
                                // The nic line is omitted entirely when the value is null.
                                nic?.let { Text(text = "${it}", style = AppTypography.bodySmall) }
                                // Only the first branch's name is shown; nothing renders when
                                // branches is null or empty, or when that branch has no name.
                                branches?.let { branches -> branches.firstOrNull()?.let { primaryBranch -> primaryBranch.branchName?.let { branchName -> Text(text = "${branchName}", style = AppTypography.bodyMedium) } } }
                            }
                        }
                        Icon(painter = painterResource(R.mipmap.black_arrow), modifier = Modifier.size((24).dp), contentDescription = "Navigate forward", tint = MaterialTheme.colorScheme.onSurface)
                    }
                }
            }
            // The Boolean type argument is not checked at runtime; reading value inside
            // composition makes the icon recompose whenever the state flips.
            3 -> (captured as MutableState<Boolean>).run {
                columnContent(first, second, third) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        // True shows the Stop icon labelled "Stop Recording", false shows the
                        // record dot labelled "Start Recording"; the tint is red in both states.
                        Icon(imageVector = if (captured.value) Icons.Filled.Stop else Icons.Filled.FiberManualRecord, contentDescription = if (captured.value) "Stop Recording" else "Start Recording", modifier = Modifier.size((48).dp), tint = Color.Red)
                    }
                }
            }
            /* out until it links (library cases, see the constructor above)
            4 -> {
                // W is cleared for this instance before x(null) runs, so x already sees it as
                // null.
                c_2.W.set(captured as c_2, null)
                (captured as c_2).x(null)
            }
            5 -> (captured as g_2).c()
            */
            6 -> (captured as SyncProgress).run {
                columnContent(first, second, third) {
                    Column(modifier = Modifier.padding(24.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                        // Converting current to Float first keeps the division from being
                        // integral, so current 3 of total 12 gives 0.25; a total of zero or below
                        // shows 0f and never divides.
                        LinearProgressIndicator(progress = if (captured.total > 0) captured.current.toFloat() / captured.total else 0f, modifier = Modifier.fillMaxWidth().height(8.dp), color = AppColors.primary)
                        Spacer(modifier = Modifier.height(16.dp))
                        // The label depends only on isSyncProgress, not on the counts.
                        Text(text = if (captured.isSyncProgress) "Syncing" else "Preparing sync...", style = AppTypography.bodyMedium, color = AppColors.primaryText, textAlign = TextAlign.Center)
                    }
                }
            }
            7 -> (captured as HomeItemData).run {
                columnContent(first, second, third) {
                    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top) {
                        // imageUrl goes to painterResource, so it has to hold a drawable resource
                        // ID. The height follows from the width and the aspect ratio: a 300 dp
                        // wide image is about 137 dp tall.
                        Box(modifier = Modifier.padding(start = (28).dp, top = (16).dp, end = (28).dp, bottom = (0).dp), contentAlignment = Alignment.TopStart) { Image(painter = painterResource(imageUrl), modifier = Modifier.fillMaxWidth().aspectRatio(2.1889312f), contentDescription = title, contentScale = ContentScale.Crop) }
                        Row(modifier = Modifier.fillMaxWidth().padding(start = (28).dp, end = (28).dp, bottom = (16).dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                            Text(text = title, color = AppColors.primaryText, fontSize = 17.sp, fontWeight = FontWeight(500), fontFamily = AppFonts.robotoFamily)
                            // The 72 by 36 dp black rounded button carries a white arrow whose
                            // description includes the title for screen readers.
                            Box(modifier = Modifier.size((72).dp,(36).dp).clip(RoundedCornerShape((8).dp)).background(Color.Black), contentAlignment = Alignment.Center) { Icon(painter = painterResource(R.mipmap.home_menu_arrow), modifier = Modifier.size((24).dp), contentDescription = "Go to $title" , tint = Color.White) }
                        }
                    }
                }
            }
            // In this case the captured string is the heading text itself.
            8 -> (captured as String).run {
                columnContent(first, second, third) {
                    Row(modifier = Modifier.fillMaxSize().padding(horizontal = (16).dp, vertical = (0).dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        // weight(1f) gives the text column all the width left over after the
                        // divider, the gap and the icon, which pins those three to the end of the
                        // row.
                        Column(modifier = Modifier.weight(1.0f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                            Text(text = captured, fontSize = 20.sp, fontWeight = FontWeight(700), color = Color.Black)
                        }
                        // A Spacer with a background serves as a 1 dp wide, 40 dp tall vertical
                        // divider.
                        Spacer(modifier = Modifier.height(40.dp).width(1.dp).background(AppColors.primary))
                        Spacer(modifier = Modifier.width((16).dp))
                        // The null description marks the arrow as decorative, so accessibility
                        // services skip it.
                        Icon(painter = painterResource(R.mipmap.black_arrow), contentDescription = null, modifier = Modifier.size((24).dp), tint = Color.Black)
                    }
                }
            }
            else -> (captured as MainMenuUiItem).run {
                columnContent(first, second, third) {
                    Column(modifier = Modifier.fillMaxSize().padding(start = (16).dp, top = (0).dp, end = (4).dp, bottom = (0).dp), verticalArrangement = Arrangement.SpaceBetween, horizontalAlignment = Alignment.Start) {
                        // weight(1f) gives the image area whatever height the column has to spare,
                        // while the title and the arrow row keep their natural size.
                        Box(modifier = Modifier.fillMaxWidth().weight(1.0f).padding(top = (12).dp, bottom = (4).dp), contentAlignment = Alignment.TopStart) {
                            // imageUrl is again used as a drawable resource ID; Fit keeps the
                            // whole image visible inside the 90 dp box.
                            Image(painter = painterResource(imageUrl), modifier = Modifier.size((90).dp).align(Alignment.CenterStart), contentDescription = title, contentScale = ContentScale.Fit)
                            // Modifier order matters here. The end padding of 8 dp stays outside
                            // the pill, the rounded background covers the text and its 8 by 4 dp
                            // inner padding, and turning off font padding keeps the 8 sp text
                            // centered in the pill.
                            Text(text = status, modifier = Modifier.align(Alignment.TopEnd).padding(top = (0).dp, end = (8).dp).background(statusColor, RoundedCornerShape((11).dp)).padding(horizontal = (8).dp, vertical = (4).dp), color = Color.White, fontSize = 8.sp, fontWeight = FontWeight(500), textAlign = TextAlign.Center, style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)))
                        }
                        // The title is held to one line and ends in an ellipsis instead of pushing
                        // the arrow row down.
                        Text(text = title, modifier = Modifier.fillMaxWidth().padding(vertical = (4).dp), color = AppColors.primaryText, fontSize = 17.sp, fontWeight = FontWeight(500), fontFamily = AppFonts.robotoFamily, textAlign = TextAlign.Start, overflow = TextOverflow.Ellipsis, maxLines = 1)
                        Row(modifier = Modifier.fillMaxWidth().padding(start = (0).dp, top = (0).dp, end = (0).dp, bottom = (8).dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                            Icon(painter = painterResource(R.mipmap.black_arrow), modifier = Modifier.size((24).dp), contentDescription = "Go to details" , tint = Color.Black)
                        }
                    }
                }
            }
        }
        // Unit satisfies the Any? return of the function type for every branch.
        return Unit
    }

    // Runs the composable content with the scope, composer and change flags this lambda was invoked with.
    @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
    private fun columnContent(scope: Any?, composer: Any?, changed: Any?, content: @Composable ColumnScope.() -> Unit) {
        // A composable lambda is a ComposableLambda, whose first function interface is Function2: a cast to a
        // three-argument function type fails Kotlin's arity check, so it is called as the ComposableLambda it is.
        (content as androidx.compose.runtime.internal.ComposableLambda).invoke(scope as ColumnScope, composer as Composer, changed as Int)
    }
}
