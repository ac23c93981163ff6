@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package http.headers

import coil.network.CacheResponse as HttpResponse
import okhttp3.CacheControl

/**
 * Each invoke parses the response headers again; no result is kept here.
 */
internal class CacheControlLazy(private val response: HttpResponse): Function0<CacheControl> {
    override fun invoke(): CacheControl = CacheControl.parse(response.responseHeaders)
}
