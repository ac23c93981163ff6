/*
 * Maps one kind of input data to a fetcher, with the kind fixed at construction; returning null
 * declines the data.
 */
package image.fetch

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import image.request.FetchOptions
import image.util.UriChecks
import java.io.File
import java.nio.ByteBuffer

// Creates the fetcher for one kind of data, chosen by kind.
class FetcherFactory(
    private val kind: Int
) : Factory {
    override fun create(data: Any, options: FetchOptions): Fetcher? {
        // Each branch casts data to its expected type with as, so a mismatched input throws
        // ClassCastException rather than returning null.
        return when(this.kind) {
            0 -> {
                val uri = data as Uri
                // Uris that fail UriChecks.isSupportedUri get no fetcher.
                if(!UriChecks.isSupportedUri(uri))  null else ActionButtonLambda(uri, options, 0)
            }
            1 -> {
                val bitmap = data as Bitmap
                ActionButtonLambda(bitmap, options, 1)
            }
            2 -> {
                val byteBuffer = data as ByteBuffer
                ActionButtonLambda(byteBuffer, options, 2)
            }
            3 -> {
                val uri = data as Uri
                if (uri.scheme != "content") null else ChecklistCallbackFactory(uri, options)
            }
            4 -> {
                val drawable = data as Drawable
                // Kind 4 passes 3 to ActionButtonLambda, so the factory's kinds and the lambda's
                // kinds are different numbers.
                ActionButtonLambda(drawable, options, 3)
            }
            5 -> {
                val file = data as File
                FileFetcher(file)
            }
            else -> {
                val uri = data as Uri
                // Every kind other than 0 to 5 handles android.resource Uris.
                if (uri.scheme != "android.resource") null else ChartData(uri, options)
            }
        }
    }
}
