package app.ui.components

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppColors
import elmemex.coolplanet.R

/**
 * Powered-by branding component; the whole row is clickable
 * Displays "Powered by" text followed by the logo
 */
@Composable
fun PoweredByBranding(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // Keyed on context, so the click callback is rebuilt only when the context changes, not on
    // every recomposition.
    val poweredByClickCallback = remember(context) { { openPoweredByLink(context) } }
    // clickable is chained onto the caller's modifier, so one tap anywhere on the row, text or
    // logo, fires the callback.
    Row(
        modifier = modifier.clickable(onClick = poweredByClickCallback),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The dimension's raw value is reused as sp; for example, a 12dp resource becomes 12.sp,
        // which then follows the user's font scale.
        Text(
            text = "Powered by ",
            color = AppColors.TextColor,
            fontSize = dimensionResource(id = R.dimen.font_size_small).value.sp
        )
        // With the height fixed at 12dp, FillHeight lets the logo's width follow its aspect ratio.
        Image(
            painter = painterResource(id = R.mipmap.tellko_logo),
            contentDescription = "ACME Logo",
            modifier = Modifier.height(12.dp),
            contentScale = ContentScale.FillHeight
        )
    }
}

/** The page behind the "Powered by" logo: the tree names no address, so this is a neutral placeholder. */
const val POWERED_BY_URL = "https://example.com/"

/** Opens the "Powered by" page in the browser. */
fun openPoweredByLink(context: Context) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(POWERED_BY_URL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
