/*
 * Groups bundled font resources into Compose FontFamily objects. Each family maps a weight to a
 * font file, so text can choose a family and let Compose choose the file by FontWeight.
 */
package app.ui.components

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import elmemex.coolplanet.R

object AppFonts {
    @JvmField
    val robotoFamily = FontFamily(
        Font(R.font.roboto_bold, FontWeight.Bold),
        Font(R.font.roboto_regular, FontWeight.Normal),
        Font(R.font.roboto_medium, FontWeight.Medium),
    )

    @JvmField
    val nexaFamily = FontFamily(
        Font(R.font.nexa_bold, FontWeight.Bold),
        Font(R.font.nexa_regular, FontWeight.Normal),
    )

    /**
     * Bold is mapped to the same regular file, so bold text in this family uses the regular face.
     */
    @JvmField
    val bebasNeueFamily = FontFamily(
        Font(R.font.bebas_neue_regular, FontWeight.Normal),
        Font(R.font.bebas_neue_regular, FontWeight.Bold),
    )
}
