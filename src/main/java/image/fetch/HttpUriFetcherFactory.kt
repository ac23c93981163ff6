/*
 * Builds a DialogCardContent fetcher for http and https Uris, passing the Uri as a string with
 * both holders and the cache flag; any other scheme returns null.
 */
package image.fetch

import android.net.Uri
import image.request.FetchOptions
import util.ItemMapperHolder

class HttpUriFetcherFactory(
    private val primaryFactory: ItemMapperHolder,
    private val secondaryFactory: ItemMapperHolder,
    private val cacheEnabled: Boolean
) : Factory {
    override fun create(data: Any, options: FetchOptions): Fetcher? {
        val uri = data as Uri
        return if (uri.scheme != "http" && uri.scheme != "https") null
        else DialogCardContent(
            uri.toString(), options,
            this.primaryFactory,
            this.secondaryFactory,
            this.cacheEnabled
        )
    }
}
