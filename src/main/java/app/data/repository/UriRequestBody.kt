/*
 * Streams the bytes behind a URI into an OkHttp request body, opening a fresh stream from the
 * supplied factory on each write. The media type and length come unchanged from the caller.
 */
package app.data.repository

import android.net.Uri
import java.io.IOException
import java.io.InputStream
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okio.BufferedSink
import okio.source

class UriRequestBody(
    private val contentType: String,
    private val length: Long,
    private val streamProvider: () -> InputStream?,
    private val uri: Uri // Used in the writeTo error message
) : RequestBody() {
    /**
     * An unparseable type string yields null, so the body then declares no media type.
     */
    override fun contentType(): MediaType? = contentType.toMediaTypeOrNull()

    override fun contentLength(): Long = length

    /**
     * use closes the stream after copying; a null from the factory becomes an IOException that
     * names the URI.
     */
    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        (streamProvider()?.use { inputStream ->
            sink.writeAll(inputStream.source())
        }) ?: throw IOException("Could not open input stream for URI: $uri in writeTo")
    }
}
