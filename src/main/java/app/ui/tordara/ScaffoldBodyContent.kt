package app.ui.tordara

import android.graphics.Bitmap
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.login.ScreenContentLambda
import app.ui.components.AppTitle
import app.ui.components.ChecklistHeader
import app.ui.components.LoadingState
import drawing.DrawingControls
import theme.AppColors
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.ChecklistItemStatus

// Scaffold body shared by two screens: mode 0 is the store audit review, mode 1 the drawing screen.
@Suppress("UNCHECKED_CAST")
class ScaffoldBodyContent private constructor(
    val mode: Int,
    val primary: Any,
    val label: Any,
    val subtitle: Any,
    val checklistItems: State<*>,
    val progress: State<*>,
    val loading: MutableState<*>,
    val error: State<*>,
    val listState: Any,
    val loadError: MutableState<*>,
    val image: MutableState<*>,
    val connected: State<*>
) {
    /**
     * Mode 0. primary is the full-screen loading flag and must hold a Boolean. label is the store
     * name and subtitle the title.
     */
    constructor(
        primary: State<*>,
        label: String,
        subtitle: String,
        checklistItems: State<*>,
        progress: State<*>,
        loading: MutableState<*>,
        error: State<*>,
        listState: LazyListState,
        loadError: MutableState<*>,
        image: MutableState<*>,
        connected: State<*>
    ) : this(0, primary, label, subtitle, checklistItems, progress, loading, error, listState, loadError, image, connected)

    /**
     * Mode 1 reuses the mode-0 slots for other values: primary holds density, label strokeWidth,
     * subtitle paths, checklistItems originalBitmap, progress canvasSize, error pathState,
     * listState redoPaths and connected selectedColor. The casts in the else branch of invoke read
     * them back by this same mapping, so reordering either side fails at runtime with a
     * ClassCastException.
     */
    constructor(
        density: Density,
        loading: MutableState<*>,
        loadError: MutableState<*>,
        image: MutableState<*>,
        originalBitmap: MutableState<*>,
        canvasSize: MutableState<*>,
        pathState: MutableState<*>,
        selectedColor: MutableState<*>,
        strokeWidth: MutableState<*>,
        paths: SnapshotStateList<*>,
        redoPaths: SnapshotStateList<*>
    ) : this(1, density, strokeWidth, paths, originalBitmap, canvasSize, loading, pathState, redoPaths, loadError, image, selectedColor)

    /**
     * As an operator, an instance can be called directly with the Scaffold content padding.
     */
    @Composable
    operator fun invoke(padding: PaddingValues) {
        when (mode) {
            /* out until ChecklistCardContent (the audit review's card list; audit) exists
            0 -> {
                // While this flag is true, nothing else in mode 0 is composed, including the
                // offline banner.
                if ((primary as State<Boolean>).value) {
                    LoadingState()
                } else {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(padding)
                            .padding(horizontal = 0.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.Top
                        ) {
                            AppTitle(title = subtitle as String, null)
                        }

                        val checkitems = checklistItems.value as List<ChecklistItemDetailData>

                        // Only items marked completed count. An empty list gives "0/0".
                        val completedTasks = checkitems.count { it.status == ChecklistItemStatus.completed }
                        val totalTasks = checkitems.size
                        val completedTasksText = "$completedTasks/$totalTasks"

                        val progressValue = progress.value as Number
                        // Any Number is accepted and truncated toward zero, so 66.7 shows as 66
                        // and 99.9 as 99.
                        val progressPercentage = progressValue.toDouble().toInt()

                        // remember without keys keeps the lambda from the first composition, so
                        // ChecklistHeader gets the same callback on every recomposition.
                        val onProgressClick = remember { { (loading as MutableState<Boolean>).value = true } }

                        ChecklistHeader(
                            today = "Date",
                            selectedStore = label as String,
                            progressPercentage = progressPercentage,
                            onProgressClick = onProgressClick,
                            "Completed Tasks",
                            completedTasksText,
                            true
                        )

                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // A non-null error replaces the whole checklist card. Its value must
                            // be a String or the cast throws.
                            if (error.value != null) {
                                Text(
                                    (error.value as String?) ?: "An unknown error occurred",
                                    modifier = Modifier.align(Alignment.Center),
                                    color = Color.Red,
                                    textAlign = TextAlign.Center
                                )
                            } else {
                                Card(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(16.dp),
                                    shape = RoundedCornerShape(11.dp),
                                    colors = CardDefaults.cardColors(containerColor = AppColors.cardBackground),
                                    elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
                                ) {
                                    ChecklistCardContent(listState as LazyListState, checklistItems, loadError, image)
                                }
                            }
                        }
                    }

                    // This Box is composed after the Column in the same parent, so the banner is
                    // drawn over the bottom of the content rather than pushing it up.
                    if (!(connected as State<Boolean>).value) {
                        // This logs on every recomposition while offline, not once per disconnect.
                        Log.d("Menu Screen", "No Internet Connection")
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(padding)
                                .background(Color.Transparent),
                            contentAlignment = Alignment.BottomCenter,
                        ) {
                            Text(
                                text = "No Internet Connection",
                                color = Color.White,
                                fontWeight = FontWeight.Bold,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color.Red.copy(alpha = 0.8f))
                                    .padding(vertical = 8.dp),
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }
            }
            */
            else -> {
                // These casts must match the argument order of the mode-1 constructor above.
                val density = primary as Density
                val originalBitmap = checklistItems as MutableState<Bitmap?>
                val canvasSize = progress as MutableState<IntSize>
                val pathState = error as MutableState<Float>
                val selectedColor = connected as MutableState<Color>
                val strokeWidth = label as MutableState<Float>
                val paths = subtitle as SnapshotStateList<*>
                val redoPaths = listState as SnapshotStateList<*>

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .padding(8.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The checks run in a fixed order: loading first, then the load error, then
                    // the image. A pending load hides any error.
                    if ((loading.value as Boolean)) {
                        CircularProgressIndicator(modifier = Modifier.padding(top = 50.dp))
                    } else if ((loadError.value as String?) != null) {
                        Text(
                            "Error: ${loadError.value as String?}",
                            modifier = Modifier.padding(16.dp),
                            color = MaterialTheme.colorScheme.error
                        )
                    } else if (image.value != null && originalBitmap.value != null && canvasSize.value != IntSize.Zero) {
                        // The displayed bitmap comes from image, not originalBitmap. image is also
                        // passed to the canvas (ScreenContentLambda kind 1), so edits written there show here.
                        val bitmap = (image.value as Bitmap).asImageBitmap()
                        // weight(1f) gives the canvas the height left over by the Spacer and
                        // controls, which keeps the controls on screen.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth()
                                .padding(vertical = 8.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            BoxWithConstraints {
                                ScreenContentLambda(
                                    density,
                                    bitmap,
                                    canvasSize,
                                    pathState,
                                    selectedColor,
                                    strokeWidth,
                                    paths,
                                    redoPaths,
                                    image
                                )(this)
                            }
                        }
                        Spacer(modifier = Modifier.height(16.dp))
                        // strokeWidth is read as any Number and converted to Float for the
                        // controls.
                        val currentStrokeWidth = (strokeWidth.value as Number).toFloat()
                        // Both callbacks write straight into the shared state. Each is remembered
                        // so DrawingControls receives a stable lambda.
                        val onStrokeWidthChange = remember { { width: Float -> strokeWidth.value = width } }
                        val currentColor = selectedColor.value
                        val onColorChange = remember { { color: Color -> selectedColor.value = color } }
                        DrawingControls(currentStrokeWidth, onStrokeWidthChange, currentColor, onColorChange, density)
                    } else {
                        Text(
                            "No image loaded or image is invalid.",
                            modifier = Modifier.padding(16.dp)
                        )
                    }
                }
            }
        }
    }
}
