/*
 * Gathers many small UI pieces behind one two-argument function, where an instance is created with
 * a case number and every call runs the case that number picks. Most cases emit one Material3
 * Icon, Text or Image: a filter and outlet search bar, a photo drawing toolbar with back, undo,
 * clear-all and save buttons, and navigation drawer labels and icons. Each of these hands its two
 * call arguments to render, which treats them as the composer and the change flags. Case 3 draws
 * nothing and instead joins a String and an Int. All arguments arrive as Any? and are cast inside,
 * so callers must pair the case number with the argument types that case expects.
 */
package app.branch.status

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.filled.Undo
import elmemex.coolplanet.R

/**
 * Composable lambdas of the branch status, drawing and home screens, selected by [lambdaIndex].
 * Index 3 is a plain (Int, String) -> String function.
 */
class ComposableSingletonLambda(
    val lambdaIndex: Int
) : Function2<Any?, Any?, Any?> {
    /**
     * The composable cases always run through render and return Unit; only index 3 returns a
     * value computed from its arguments.
     */
    override operator fun invoke(first: Any?, second: Any?): Any? {
        // The case is fixed when the instance is built, so one instance always yields the same
        // piece. Every branch ends in its own return, and else catches every other number, so
        // invoke never finishes without a value.
        when (lambdaIndex) {
            // Case 0 draws the filter drawable tinted black. It has no modifier, so its size and
            // spacing come from Icon's defaults and the layout around it.
            0 -> {
                render(first, second) {
                    Icon(
                        painter = painterResource(R.drawable.ic_filter),
                        contentDescription = "Filter",
                        tint = Color.Black,
                    )
                }
                // Composable cases return Unit because invoke must yield Any?. Their callers get
                // no value back; the drawing happens through render.
                return Unit
            }
            // Case 1 is gray text with no modifier or style beyond its color.
            1 -> {
                render(first, second) {
                    Text(
                        text = "Outlet Search...",
                        color = Color.Gray,
                    )
                }
                return Unit
            }
            2 -> {
                render(first, second) {
                    // Only the end edge gets padding (8.dp). This leaves room between the search
                    // icon and whatever comes after it, while the other three sides stay flush.
                    Icon(
                        painter = painterResource(R.drawable.ic_search),
                        contentDescription = "Search",
                        modifier = Modifier.padding(
                            start = 0.dp,
                            top = 0.dp,
                            end = 8.dp,
                            bottom = 0.dp,
                        ),
                        tint = Color.Black,
                    )
                }
                return Unit
            }
            // Case 3 does no drawing, so it skips render and uses its arguments as plain data. The
            // casts below throw if either argument is null or of another type, for example a Long
            // passed as first.
            3 -> {
                val number = first as Int
                val text = second as String
                // The number is appended after the text. For first = 5 and second = "Page ", the
                // result is "Page 5". Any spacing has to come from the caller's string.
                return text + number
            }
            4 -> {
                // Case 4 leaves Text at its default color, unlike the drawer labels further down,
                // which set white.
                render(first, second) {
                    Text(
                        text = "Draw on Photo",
                    )
                }
                return Unit
            }
            // Cases 5 to 8 form the drawing toolbar: back, undo, clear-all and save. None of them
            // sets a tint, so each Icon uses its default content color.
            5 -> {
                render(first, second) {
                    // The vector is built once and cached for later calls.
                    var icon: ImageVector? = Icons.Filled.ArrowBack
                    if (icon == null) {
                        val builder = ImageVector.Builder(
                            name = "Filled.ArrowBack",
                            defaultWidth = 24.dp,
                            defaultHeight = 24.dp,
                            viewportWidth = 24.0F,
                            viewportHeight = 24.0F,
                            autoMirror = false,
                        )
                        val pathData = PathBuilder().apply {
                            moveTo(
                                x = 20.0F,
                                y = 11.0F,
                            )
                            horizontalLineTo(
                                x = 7.83F,
                            )
                            lineToRelative(
                                dx = 5.59F,
                                dy = -5.59F,
                            )
                            lineTo(
                                x = 12.0F,
                                y = 4.0F,
                            )
                            lineToRelative(
                                dx = -8.0F,
                                dy = 8.0F,
                            )
                            lineToRelative(
                                dx = 8.0F,
                                dy = 8.0F,
                            )
                            lineToRelative(
                                dx = 1.41F,
                                dy = -1.41F,
                            )
                            lineTo(
                                x = 7.83F,
                                y = 13.0F,
                            )
                            horizontalLineTo(
                                x = 20.0F,
                            )
                            verticalLineToRelative(
                                dy = -2.0F,
                            )
                            close()
                        }.nodes
                        icon = builder.addPath(
                            pathData = pathData,
                            pathFillType = DefaultFillType,
                            name = "",
                            fill = SolidColor(Color.Black),
                            fillAlpha = 1.0F,
                            stroke = null,
                            strokeAlpha = 1.0F,
                            strokeLineWidth = 1.0F,
                            strokeLineCap = StrokeCap.Butt,
                            strokeLineJoin = StrokeJoin.Bevel,
                            strokeLineMiter = 1.0F,
                        ).build()
                    }
                    // The description "Back" is what accessibility services read out for this
                    // button. The icon has no modifier, so its 24 by 24 default size holds.
                    Icon(
                        imageVector = icon,
                        contentDescription = "Back",
                    )
                }
                return Unit
            }
            // Case 6 shows the Material undo arrow, with the same defaults as the back icon.
            6 -> {
                render(first, second) {
                    // The vector is built once and cached for later calls.
                    var icon: ImageVector? = Icons.Filled.Undo
                    if (icon == null) {
                        val builder = ImageVector.Builder(
                            name = "Filled.Undo",
                            defaultWidth = 24.dp,
                            defaultHeight = 24.dp,
                            viewportWidth = 24.0F,
                            viewportHeight = 24.0F,
                            autoMirror = false,
                        )
                        val pathData = PathBuilder().apply {
                            moveTo(
                                x = 12.5F,
                                y = 8.0F,
                            )
                            curveToRelative(
                                dx1 = -2.65F,
                                dy1 = 0.0F,
                                dx2 = -5.05F,
                                dy2 = 0.99F,
                                dx3 = -6.9F,
                                dy3 = 2.6F,
                            )
                            lineTo(
                                x = 2.0F,
                                y = 7.0F,
                            )
                            verticalLineToRelative(
                                dy = 9.0F,
                            )
                            horizontalLineToRelative(
                                dx = 9.0F,
                            )
                            lineToRelative(
                                dx = -3.62F,
                                dy = -3.62F,
                            )
                            curveToRelative(
                                dx1 = 1.39F,
                                dy1 = -1.16F,
                                dx2 = 3.16F,
                                dy2 = -1.88F,
                                dx3 = 5.12F,
                                dy3 = -1.88F,
                            )
                            curveToRelative(
                                dx1 = 3.54F,
                                dy1 = 0.0F,
                                dx2 = 6.55F,
                                dy2 = 2.31F,
                                dx3 = 7.6F,
                                dy3 = 5.5F,
                            )
                            lineToRelative(
                                dx = 2.37F,
                                dy = -0.78F,
                            )
                            curveTo(
                                x1 = 21.08F,
                                y1 = 11.03F,
                                x2 = 17.15F,
                                y2 = 8.0F,
                                x3 = 12.5F,
                                y3 = 8.0F,
                            )
                            close()
                        }.nodes
                        icon = builder.addPath(
                            pathData = pathData,
                            pathFillType = DefaultFillType,
                            name = "",
                            fill = SolidColor(Color.Black),
                            fillAlpha = 1.0F,
                            stroke = null,
                            strokeAlpha = 1.0F,
                            strokeLineWidth = 1.0F,
                            strokeLineCap = StrokeCap.Butt,
                            strokeLineJoin = StrokeJoin.Bevel,
                            strokeLineMiter = 1.0F,
                        ).build()
                    }
                    // The description reads "Undo", matching the icon it shows.
                    Icon(
                        imageVector = icon,
                        contentDescription = "Undo",
                    )
                }
                return Unit
            }
            // Case 7 shows the Material delete icon.
            7 -> {
                render(first, second) {
                    // The vector is built once and cached for later calls.
                    var icon: ImageVector? = Icons.Filled.Delete
                    // Like the back and undo icons, this is built once and then taken from
                    // Icons.Filled.Delete.
                    if (icon == null) {
                        val builder = ImageVector.Builder(
                            name = "Filled.Delete",
                            defaultWidth = 24.dp,
                            defaultHeight = 24.dp,
                            viewportWidth = 24.0F,
                            viewportHeight = 24.0F,
                            autoMirror = false,
                        )
                        val pathData = PathBuilder().apply {
                            moveTo(
                                x = 6.0F,
                                y = 19.0F,
                            )
                            curveToRelative(
                                dx1 = 0.0F,
                                dy1 = 1.1F,
                                dx2 = 0.9F,
                                dy2 = 2.0F,
                                dx3 = 2.0F,
                                dy3 = 2.0F,
                            )
                            horizontalLineToRelative(
                                dx = 8.0F,
                            )
                            curveToRelative(
                                dx1 = 1.1F,
                                dy1 = 0.0F,
                                dx2 = 2.0F,
                                dy2 = -0.9F,
                                dx3 = 2.0F,
                                dy3 = -2.0F,
                            )
                            verticalLineTo(
                                y = 7.0F,
                            )
                            horizontalLineTo(
                                x = 6.0F,
                            )
                            verticalLineToRelative(
                                dy = 12.0F,
                            )
                            close()
                            moveTo(
                                x = 19.0F,
                                y = 4.0F,
                            )
                            horizontalLineToRelative(
                                dx = -3.5F,
                            )
                            lineToRelative(
                                dx = -1.0F,
                                dy = -1.0F,
                            )
                            horizontalLineToRelative(
                                dx = -5.0F,
                            )
                            lineToRelative(
                                dx = -1.0F,
                                dy = 1.0F,
                            )
                            horizontalLineTo(
                                x = 5.0F,
                            )
                            verticalLineToRelative(
                                dy = 2.0F,
                            )
                            horizontalLineToRelative(
                                dx = 14.0F,
                            )
                            verticalLineTo(
                                y = 4.0F,
                            )
                            close()
                        }.nodes
                        icon = builder.addPath(
                            pathData = pathData,
                            pathFillType = DefaultFillType,
                            name = "",
                            fill = SolidColor(Color.Black),
                            fillAlpha = 1.0F,
                            stroke = null,
                            strokeAlpha = 1.0F,
                            strokeLineWidth = 1.0F,
                            strokeLineCap = StrokeCap.Butt,
                            strokeLineJoin = StrokeJoin.Bevel,
                            strokeLineMiter = 1.0F,
                        ).build()
                    }
                    // The description "Clear All" is not the icon's name ("Delete"), so screen
                    // readers announce the action rather than the picture.
                    Icon(
                        imageVector = icon,
                        contentDescription = "Clear All",
                    )
                }
                return Unit
            }
            8 -> {
                // Case 8 uses Icons.Filled.Save, the same way as the icons above, with default
                // tint and size.
                render(first, second) {
                    // The save icon comes from Icons.Filled.Save rather than a vector built here.
                    Icon(
                        imageVector = Icons.Filled.Save,
                        contentDescription = "Save",
                    )
                }
                return Unit
            }
            // Cases 9 to 18, plus the else branch, make up the drawer. Odd-numbered cases show a
            // 24.dp mipmap Image, and the even ones from 10 on show a white Text label.
            9 -> {
                render(first, second) {
                    // Image applies no tint, unlike Icon, so the mipmap keeps its own colors.
                    // Modifier.size(24.dp) fixes it to a 24 by 24 square whatever the resource's
                    // pixel size.
                    Image(
                        painter = painterResource(R.mipmap.drawer_close_icon),
                        contentDescription = "Close Drawer",
                        modifier = Modifier.size(24.dp),
                    )
                }
                return Unit
            }
            10 -> {
                render(first, second) {
                    // White is shared by every drawer label (cases 10, 12, 14, 16 and 18), so
                    // these labels need a background that contrasts with white.
                    Text(
                        text = "About",
                        color = Color.White,
                    )
                }
                return Unit
            }
            11 -> {
                render(first, second) {
                    // Case 11 uses the same profile_menu_icon drawable as the else branch. The two
                    // differ only in the description, "About" here and "Profile" there.
                    Image(
                        painter = painterResource(R.mipmap.profile_menu_icon),
                        contentDescription = "About",
                        modifier = Modifier.size(24.dp),
                    )
                }
                return Unit
            }
            12 -> {
                render(first, second) {
                    // Case 12 is the "Home" label, which pairs with the home mipmap in case 13.
                    Text(
                        text = "Home",
                        color = Color.White,
                    )
                }
                return Unit
            }
            13 -> {
                render(first, second) {
                    // Case 13 loads nav_menu_home at the same fixed 24.dp size as the other drawer
                    // images.
                    Image(
                        painter = painterResource(R.mipmap.nav_menu_home),
                        contentDescription = "Home",
                        modifier = Modifier.size(24.dp),
                    )
                }
                return Unit
            }
            14 -> {
                render(first, second) {
                    // Case 14 is the "Approval" label, which pairs with the users mipmap in case
                    // 15.
                    Text(
                        text = "Approval",
                        color = Color.White,
                    )
                }
                return Unit
            }
            15 -> {
                render(first, second) {
                    // Case 15 reuses the "Approval" text as its description, so screen readers say
                    // the same word for both the icon and the label.
                    Image(
                        painter = painterResource(R.mipmap.users_menu_icon),
                        contentDescription = "Approval",
                        modifier = Modifier.size(24.dp),
                    )
                }
                return Unit
            }
            16 -> {
                render(first, second) {
                    // Case 16 says "Notifications", plural, while the icon in case 17 is described
                    // as "Notification", singular.
                    Text(
                        text = "Notifications",
                        color = Color.White,
                    )
                }
                return Unit
            }
            17 -> {
                render(first, second) {
                    // Case 17 loads notification_menu_icon at 24.dp, with no tint, like the other
                    // drawer images.
                    Image(
                        painter = painterResource(R.mipmap.notification_menu_icon),
                        contentDescription = "Notification",
                        modifier = Modifier.size(24.dp),
                    )
                }
                return Unit
            }
            18 -> {
                render(first, second) {
                    // Case 18 is the "Settings" label. Unlike the other labels, no numbered case
                    // gives it an icon. Only the else branch below draws an image after it.
                    Text(
                        text = "Settings",
                        color = Color.White,
                    )
                }
                return Unit
            }
            else -> {
                // Every number outside 0 to 18 lands here, including negatives and anything from
                // 19 up. All of them draw the profile image described as "Profile", so an
                // out-of-range index still draws something instead of failing.
                render(first, second) {
                    Image(
                        painter = painterResource(R.mipmap.profile_menu_icon),
                        contentDescription = "Profile",
                        modifier = Modifier.size(24.dp),
                    )
                }
                // Like every composable case, this returns Unit after render has emitted the
                // Image.
                return Unit
            }
        }
    }

    /**
     * Runs [content] with the composer and change flags this lambda was called with;
     * the composable lambda skips itself when nothing changed.
     */
    @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
    private fun render(composer: Any?, changed: Any?, content: @Composable () -> Unit) {
        (content as (Composer, Int) -> Unit).invoke(composer as Composer, changed as Int)
    }
}
