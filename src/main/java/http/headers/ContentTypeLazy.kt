/*
 * Reads the Content-Type header of a cached response when invoked and parses it, yielding null
 * when the header is missing or cannot be parsed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package http.headers

import coil.network.CacheResponse
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull

internal class ContentTypeLazy(private val response: CacheResponse): Function0<MediaType?> {
    override fun invoke(): MediaType? = response.responseHeaders["Content-Type"]?.let {
        it.toMediaTypeOrNull()
    }
}
