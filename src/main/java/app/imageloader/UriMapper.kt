/*
 * Converts image request data into another form chosen by kind: a byte array into a ByteBuffer, a
 * file-style Uri into a File, an HttpUrl into a string, a resource id or a name-based
 * android.resource Uri into an id-based android.resource Uri, and any other kind's string into a
 * Uri. Every branch casts data without checking, so a value of the wrong type throws
 * ClassCastException. A null result means the input is not mapped.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.imageloader

import android.content.res.Resources
import android.net.Uri
import coil.request.Options
import coil.util.isAssetUri
import java.io.File
import java.nio.ByteBuffer
import okhttp3.HttpUrl

internal class UriMapper(private val kind: Int) {
    fun map(data: Any, options: Options): Any? {
        when (kind) {
            0 -> {
                return ByteBuffer.wrap(data as ByteArray)
            }
            1 -> {
                val uri = data as Uri
                // Asset URIs are ruled out first. After that, only URIs with no scheme or a file
                // scheme are mapped.
                return if (!isAssetUri(uri) && (uri.scheme == null || uri.scheme == "file")) {
                    val uripPath = uri.path.orEmpty()
                    if (uripPath.isNotEmpty() && uripPath[0] == '/' && uri.pathSegments.firstOrNull() != null) {
                        if (uri.scheme == "file") uri.path?.let { File(it) } else File(uri.toString())
                    } else null
                } else {
                    // We early return for non-file scheme's as these should not be represented as a File.
                    null
                }
            }
            2 -> {
                return (data as HttpUrl).toString()
            }
            3 -> {
                val resId = (data as Number).toInt()

                // Fast fail if the resource ID is invalid.
                val context = options.context
                // An unknown id makes getResourceEntryName throw NotFoundException, and both
                // failure paths return null before any URI is built.
                try {
                    if (context.resources.getResourceEntryName(resId) == null) {
                        return null
                    }
                } catch (e: Resources.NotFoundException) {
                    return null
                }

                return Uri.parse("android.resource://${context.packageName}/$resId")
            }
            4 -> {
                val uri = data as Uri
                if (uri.scheme != "android.resource") {
                    return null
                }

                // Get the package name.
                val authority = uri.authority
                if (authority.isNullOrBlank() || uri.pathSegments.size != 2) {
                    return null
                }

                // Resolve the resource ID.
                val context = options.context
                val packageName = uri.authority.orEmpty()
                // getResourcesForApplication throws NameNotFoundException for a package that is
                // not installed. It is not caught here, so the exception reaches the caller.
                val packageResources = context.packageManager.getResourcesForApplication(packageName)
                val type = uri.pathSegments[0]
                val name = uri.pathSegments[1]
                val resId = packageResources.getIdentifier(name, type, packageName)
                // getIdentifier returns 0 when nothing matches, and error then throws
                // IllegalStateException with the URI.
                if (resId == 0) {
                    error("Invalid android.resource URI: $uri")
                }

                return Uri.parse("android.resource://$packageName/$resId")
            }
            else -> {
                return Uri.parse(data as String)
            }
        }
    }
}
