/*
 * Parses the cached response's stored headers into an OkHttp CacheControl only when invoked, so
 * parsing is deferred.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package http.headers

import coil.network.CacheResponse
import okhttp3.CacheControl

internal class CacheControlLazy(private val response: CacheResponse): Function0<CacheControl> {
    override fun invoke(): CacheControl = CacheControl.parse(response.responseHeaders)
}
