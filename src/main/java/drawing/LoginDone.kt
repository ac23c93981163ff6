package drawing

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The drawing screen's save (launched by SaveDrawingAction): writes the drawn bitmap to a file on
 * the IO dispatcher, then hands its Uri and the file name (the item id) to onSave. With no bitmap
 * nothing is saved; when the write fails, the error state gets a message instead.
 */
class LoginDone(
    private val loadingState: MutableState<Boolean>,
    private val drawnBitmapState: MutableState<Bitmap?>,
    private val context: Context,
    private val onSave: (Uri, String) -> Unit,
    private val fileName: String,
    private val errorState: MutableState<String?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val bitmap = drawnBitmapState.value
        if (bitmap == null) {
            return
        }
        setLoading(loadingState, true)
        try {
            val uri = saveDrawing(context, bitmap, fileName)
            onSave(uri, fileName)
        } catch (e: Exception) {
            Log.e("DrawingScreen", "Error saving drawing", e)
            errorState.value = "Could not save drawing: ${e.message}"
        } finally {
            setLoading(loadingState, false)
        }
    }
}
