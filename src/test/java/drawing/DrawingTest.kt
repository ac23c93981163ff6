/*
 * Exercises the drawing editor. UndoClearAction is tested over the stroke list, redo list and
 * bitmap states, and writeDrawingFile for its naming and JPEG output. loadDrawingImage is tested
 * for EXIF rotation and its error path. DrawingScreen is driven end to end with a touch drag and
 * Save. Native graphics mode makes Bitmap, Canvas and JPEG encoding do real pixel work, so results
 * are read back from decoded files. Colors are checked by thresholds in isRed and isWhite, because
 * JPEG compression shifts pixel values.
 */
package drawing

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import elmemex.coolplanet.Semantics
import org.robolectric.Robolectric
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.IntSize
import androidx.exifinterface.media.ExifInterface
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DrawingTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    // A vertical stroke at x, drawn the way the canvas records one (a Path and its Paint).
    private fun stroke(x: Float, color: Int) = DrawingPath(
        Path().apply { moveTo(x, 10f); lineTo(x, 90f) },
        Paint().apply { this.color = color; style = Paint.Style.STROKE; strokeWidth = 10f }
    )

    /**
     * Loose bounds, because a decoded JPEG pixel is rarely exactly red or white.
     */
    private fun isRed(pixel: Int) = Color.red(pixel) > 200 && Color.green(pixel) < 80 && Color.blue(pixel) < 80
    private fun isWhite(pixel: Int) = Color.red(pixel) > 220 && Color.green(pixel) > 220 && Color.blue(pixel) > 220

    @Test
    fun twoStrokesAndOneUndoSaveABitmapWithOneStroke() {
        // A 100 by 100 white photo with one red stroke drawn at x 30 and another at x 70.
        val photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        val photoState = mutableStateOf<Bitmap?>(photo)
        val paths = mutableStateListOf(stroke(30f, Color.RED), stroke(70f, Color.RED))
        val undone = mutableStateListOf<DrawingPath>()
        // the canvas has drawn both strokes onto the working copy
        val drawn = photo.copy(Bitmap.Config.ARGB_8888, true)
        paths.forEach { Canvas(drawn).drawPath(it.path, it.paint) }
        val drawnState = mutableStateOf<Bitmap?>(drawn)

        // With 0 the action undoes: the test expects the last stroke moved from paths to undone,
        // and the working bitmap redrawn without it.
        UndoClearAction(paths, undone, photoState, drawnState, 0).invoke()

        assertEquals(1, paths.size)
        assertEquals(1, undone.size)
        // Saves the redrawn bitmap; the file name must be the item id, an underscore, eight
        // digits, an underscore, six digits and .jpg.
        val uri = writeDrawingFile("item42", context, drawnState.value!!)
        val file = File(uri.path!!)
        assertTrue(file.name.matches(Regex("item42_\\d{8}_\\d{6}\\.jpg")))
        val bytes = file.readBytes()
        val saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        // At row 50, x 30 lies on the kept stroke and x 70 on the undone one, which must read
        // white again.
        assertTrue("first stroke kept", isRed(saved.getPixel(30, 50)))
        assertTrue("second stroke undone", isWhite(saved.getPixel(70, 50)))
        // the loaded photo itself is never drawn on
        assertTrue(isWhite(photo.getPixel(30, 50)))
    }

    @Test
    fun clearDropsStrokesAndTheirRedoAndRestoresThePhoto() {
        val photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        val drawnState = mutableStateOf<Bitmap?>(null)
        val paths = mutableStateListOf(stroke(30f, Color.RED))
        val undone = mutableStateListOf(stroke(70f, Color.RED))

        // With 1 the action clears: both lists are emptied and the working bitmap is rebuilt from
        // the photo.
        UndoClearAction(paths, undone, mutableStateOf<Bitmap?>(photo), drawnState, 1).invoke()

        assertTrue(paths.isEmpty())
        assertTrue(undone.isEmpty())
        // drawnState started as null, so a white pixel here shows that clearing filled it from the
        // photo.
        assertTrue(isWhite(drawnState.value!!.getPixel(30, 50)))
    }

    @Test
    fun loadingAPhotoTurnsItUprightByItsExifOrientation() {
        val file = File(context.cacheDir, "landscape.jpg")
        FileOutputStream(file).use {
            // A 40 wide, 20 high JPEG; the orientation tag is added afterwards, so only the loader
            // can turn it.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        ExifInterface(file).apply {
            // ROTATE_90 swaps the sides, so the loaded size must come out as 20 by 40.
            setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_90.toString())
            saveAttributes()
        }
        val loading = mutableStateOf(true)
        // The error starts as "old", so the null asserted below shows that a good load clears it.
        val error = mutableStateOf<String?>("old")
        val bitmap = mutableStateOf<Bitmap?>(null)
        val drawn = mutableStateOf<Bitmap?>(null)
        val size = mutableStateOf(IntSize.Zero)

        runBlocking { loadDrawingImage(context, Uri.fromFile(file), loading, error, bitmap, drawn, size) }

        assertEquals(IntSize(20, 40), size.value)
        // The working copy must be mutable so the canvas can paint strokes on it.
        assertTrue(drawn.value!!.isMutable)
        assertFalse(loading.value)
        assertNull(error.value)
    }

    @Test
    fun aPhotoThatCannotBeLoadedLeavesAnError() {
        val loading = mutableStateOf(true)
        val error = mutableStateOf<String?>(null)

        runBlocking {
            // A null Uri cannot be opened, which drives the loader into its error branch.
            loadDrawingImage(context, null, loading, error, mutableStateOf(null), mutableStateOf(null), mutableStateOf(IntSize.Zero))
        }

        // The message keeps the fixed prefix followed by the failure's text, and loading is still
        // switched off.
        assertTrue(error.value!!.startsWith("Could not load image: "))
        assertFalse(loading.value)
    }

    @Test
    fun aStrokeDrawnOnTheScreenIsInTheFileSaveHandsBack() {
        val photoFile = File(context.cacheDir, "shelf.jpg")
        FileOutputStream(photoFile).use {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
                .compress(Bitmap.CompressFormat.JPEG, 95, it)
        }
        var saved: Pair<Uri, String>? = null
        // A bare ComponentActivity is enough to host DrawingScreen; onSave records the returned
        // Uri and id.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { DrawingScreen(Uri.fromFile(photoFile), "item42", { uri, id -> saved = uri to id }, {}) }
        // The controls' "Stroke" label appearing means the photo has loaded and the layout exists.
        Semantics.waitUntil { Semantics.all(activity).any { Semantics.text(it).startsWith("Stroke") } }

        // the photo is fitted between the top bar and the controls: a vertical drag through the middle
        val nodes = Semantics.all(activity)
        val save = nodes.first {
            it.config.contains(SemanticsActions.OnClick) && it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Save") == true
        }
        val controls = nodes.first { Semantics.text(it).startsWith("Stroke") }
        val x = activity.window.decorView.width / 2f
        // The photo is fitted between the Save button's bar and the controls, so this y is the
        // photo's vertical middle and x its horizontal middle.
        val y = (save.boundsInWindow.bottom + controls.boundsInWindow.top) / 2f
        val down = SystemClock.uptimeMillis()
        // Seven events 20 ms apart, DOWN, five MOVEs and UP, span 80 px vertically through the
        // middle of the photo.
        for ((i, dy) in listOf(-40f, -30f, -15f, 0f, 15f, 30f, 40f).withIndex()) {
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 6 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20L, action, x, y + dy, 0))
            Semantics.waitUntil(0) { false }
        }
        Semantics.click(save)
        Semantics.waitUntil { saved != null }

        assertEquals("item42", saved!!.second)
        val file = File(saved!!.first.path!!)
        assertTrue(file.name.matches(Regex("item42_\\d{8}_\\d{6}\\.jpg")))
        val drawn = file.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        // The photo is 200 by 200, so (100, 100) lies on the drag. The test expects the screen's
        // default stroke color to be green.
        val middle = drawn.getPixel(100, 100)
        assertTrue("green stroke through the middle", Color.green(middle) > 150 && Color.red(middle) < 100)
        // A corner far from the drag must stay white, so only the stroke changed the image.
        assertTrue("the corner stays white", isWhite(drawn.getPixel(5, 5)))
    }
}
