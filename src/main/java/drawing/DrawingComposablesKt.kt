/*
 * Builds a drawing screen over a loaded image. DrawingScreen keeps the photo, overlay, stroke
 * lists, color, stroke width and zoom in remembered state, and restarts loadDrawingImage whenever
 * imageUri changes. It hands the same state holders to both the top bar and the body, so a change
 * made in one is seen by the other. DrawingControls and ColorButton hold no state of their own and
 * report edits through callbacks. saveDrawing runs the file write off the main thread.
 */
@file:JvmName("DrawingComposablesKt")

package drawing

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.ui.tordara.ScaffoldBodyContent
import app.compose.asContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import theme.AppColors

@Composable
fun DrawingControls(
    strokeWidth:   Float,
    onStrokeChange: (Float) -> Unit,
    selectedColor: Color,
    onColorSelect: (Color) -> Unit,
    density:       Density
) {
    // The width is held in pixels and converted to dp only for the label; at density 2, for
    // example, 30px reads as 15dp.
    val dp = with(density) { strokeWidth.toDp() }
    val colors = listOf(Color.Yellow, Color.Blue, Color.Red, Color.Green)
    Column(
        modifier            = Modifier.padding(horizontal = 16.dp, vertical = 8.dp).fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("Stroke: ${strokeWidth.toInt()}px (${dp.value.toInt()}dp)")
        // With range 1..60 and 58 intermediate steps there are 60 positions one pixel apart, so
        // the slider yields whole-pixel widths.
        Slider(value = strokeWidth, onValueChange = onStrokeChange, valueRange = 1f..60f, steps = 58)
        Spacer(Modifier.height(16.dp))
        Text("Color")
        Spacer(Modifier.height(8.dp))
        Row(
            modifier              = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment     = Alignment.Top
        ) {
            for (color in colors) {
                // Selection is found by equality with selectedColor, so if that color is not one
                // of these four, no button shows the selected ring.
                ColorButton(color, color == selectedColor, onClick = { onColorSelect(color) })
            }
        }
    }
}

@Composable
fun ColorButton(
    color:         Color,
    isSelected:    Boolean,
    onClick:       () -> Unit,
    modifier:      Modifier = Modifier
) {
    // The selected button gets a thicker ring in the theme's selection color, and the others get a
    // thin gray one.
    val ring = if (isSelected)
        BorderStroke(width = 2.dp, color = AppColors.selected)
    else
        BorderStroke(width = 1.dp, color = Color.Gray)
    // The button has no content, so its container color alone shows the swatch inside a 40dp
    // circle.
    OutlinedButton(
        onClick  = onClick,
        modifier = modifier.size(40.dp).padding(2.dp),
        shape    = CircleShape,
        colors   = ButtonDefaults.outlinedButtonColors(containerColor = color),
        border   = ring
    ) {  }
}

@Composable
fun DrawingScreen(
    imageUri: Uri?,
    fileName: String?,
    onSave:   (Uri, String) -> Unit,
    onBack:   () -> Unit
) {

    val context       = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val density       = LocalDensity.current

    val loadedPhoto                    = remember { mutableStateOf<Bitmap?>(null) }
    val alignedOverlayBitmap           = remember { mutableStateOf<Bitmap?>(null) }
    // Snapshot state lists, so adding or removing strokes recomposes every reader of them.
    val paths                          = remember { mutableStateListOf<DrawingPath>() }
    val undoneStack                    = remember { mutableStateListOf<DrawingPath>() }
    val selectedColor                  = remember { mutableStateOf(Color.Green) }
    // Starts at 30px, which lies inside the slider's 1..60 range.
    val strokeWidthPx                  = remember { mutableStateOf(30f) }
    // isDarkMode is the loading flag and activeStroke the load/save error message: the loader,
    // the body and the save read them as such.
    val isDarkMode                     = remember { mutableStateOf(true) }
    val activeStroke                   = remember { mutableStateOf<String?>(null) }
    // Stays IntSize.Zero until the loader writes a size.
    val zoomFitSize                    = remember { mutableStateOf(IntSize.Zero) }
    val overlayZoom                    = remember { mutableStateOf(1f) }
    // Keyed on imageUri, so a new uri cancels the running load and starts a fresh one, while
    // recompositions with the same uri leave it alone.
    LaunchedEffect(imageUri) {
        loadDrawingImage(
            context               = context,
            imageUri              = imageUri,
            isDark                = isDarkMode,
            activeStroke          = activeStroke,
            loadedPhoto           = loadedPhoto,
            alignedOverlayBitmap  = alignedOverlayBitmap,
            zoomFitSize           = zoomFitSize
        )
    }
  Scaffold(
        topBar = {
            DrawingScreenLambda(onBack, paths, coroutineScope, context, onSave, fileName, undoneStack, loadedPhoto, alignedOverlayBitmap, isDarkMode, activeStroke).asContent()()
        },
        content = {
            ScaffoldBodyContent(density, isDarkMode, activeStroke, alignedOverlayBitmap, loadedPhoto, zoomFitSize, overlayZoom, selectedColor, strokeWidthPx, paths, undoneStack)(it)
        }
    )
}

// Writes the bitmap on the IO dispatcher (saveBitmapToFile in the compiled code, DrawingContinuation).
@JvmName("saveBitmapToFile")
internal suspend fun saveDrawing(context: Context, bitmap: Bitmap, fileName: String?): Uri =
    withContext(Dispatchers.IO) {
        // withContext suspends the caller until the write returns its Uri, and any exception
        // thrown by the write reaches the caller.
        writeDrawingFile(fileName, context, bitmap)
    }
