package http.headers

import okhttp3.CacheControl

/**
 * Each invoke parses the response headers again; no result is kept here.
 */
internal class CacheControlLazy(private val response: HttpResponse): Function0<CacheControl> {
    override fun invoke(): CacheControl = CacheControl.parse(response.headers)
}
