package drawing

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Environment
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize
import androidx.exifinterface.media.ExifInterface
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// The drawing screen's photo loading and saving. The recovered code has the load as
// androidx.lifecycle.s0_2 case 4 (with SuspendTask kind 8 for the decode), classes that cannot be
// built yet; the bodies are written here, where DrawingScreen calls them.

fun setLoading(loadingState: MutableState<Boolean>, loading: Boolean) {
    loadingState.value = loading
}

/**
 * Loads the photo at [imageUri] on the IO dispatcher, turned upright by its EXIF orientation, into
 * [loadedPhoto]; [alignedOverlayBitmap] gets a mutable ARGB_8888 copy to draw on and [zoomFitSize]
 * its size. [isDark] is the loading flag and [activeStroke] the error message (DrawingScreen's
 * names): a failure leaves "Could not load image: ..." there.
 */
suspend fun loadDrawingImage(
    context: Context,
    imageUri: Uri?,
    isDark: MutableState<Boolean>,
    activeStroke: MutableState<String?>,
    loadedPhoto: MutableState<Bitmap?>,
    alignedOverlayBitmap: MutableState<Bitmap?>,
    zoomFitSize: MutableState<IntSize>
) {
    val loadingState = isDark
    val errorState = activeStroke
    val bitmapState = loadedPhoto
    val drawnBitmapState = alignedOverlayBitmap
    val sizeState = zoomFitSize
    // Loading is set and the old error cleared before the load. The finally block clears
    // loading on success and on failure.
    setLoading(loadingState, true)
    errorState.value = null
    try {
        val bitmap = withContext(Dispatchers.IO) { loadRotatedBitmap(context, imageUri!!) }
        bitmapState.value = bitmap
        // The second state gets a separate mutable ARGB_8888 copy, so changes to it leave the
        // loaded bitmap untouched.
        drawnBitmapState.value = bitmap?.copy(Bitmap.Config.ARGB_8888, true)
        val value = bitmapState.value
        // A null bitmap leaves the stored size unchanged.
        if (value != null) {
            sizeState.value = IntSize(value.width, value.height)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.e("DrawingScreen", "Error loading or rotating bitmap", e)
        errorState.value = "Could not load image: ${e.message}"
    } finally {
        setLoading(loadingState, false)
    }
}

// SuspendTask kind 8: decodes the uri and applies its EXIF rotation; any failure gives null.
private fun loadRotatedBitmap(context: Context, uri: Uri): Bitmap? {
    var inputStream: InputStream? = null
    try {
        inputStream = context.contentResolver.openInputStream(uri)
        // decodeStream reads the stream to its end, so the EXIF data is read from a second
        // stream opened on the same uri.
        val originalBitmap = BitmapFactory.decodeStream(inputStream)
        inputStream?.close()

        val exifStream = context.contentResolver.openInputStream(uri)
        inputStream = exifStream
        val exifInterface = ExifInterface(exifStream!!)
        val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        exifStream.close()

        val matrix = Matrix()
        // Only the three rotations change the matrix. Any other orientation, flips included,
        // returns the decoded bitmap unchanged.
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
        }
        return if (matrix.isIdentity) {
            originalBitmap
        } else {
            Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.width, originalBitmap.height, matrix, true)
        }
    } catch (e: Exception) {
        Log.e("BitmapUtils", "Error loading or rotating bitmap from URI: $uri", e)
        return null
    } finally {
        try {
            inputStream?.close()
        } catch (e: IOException) {
            // Ignored
        }
    }
}

/**
 * Writes the drawn bitmap as a JPEG named fileName_yyyyMMdd_HHmmss.jpg (fileName is the item id) under the
 * app's Pictures folder, and returns its file Uri.
 */
fun writeDrawingFile(fileName: String?, context: Context, bitmap: Bitmap): Uri {
    val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: File(context.filesDir, "pictures")
    if (!dir.exists() && !dir.mkdirs()) {
        throw IOException("Failed to create pictures directory.")
    }
    val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
    val file = File(dir, "${fileName}_$timestamp.jpg")
    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    return Uri.fromFile(file)
}
