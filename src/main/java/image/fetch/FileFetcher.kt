/*
 * Reads a local file as an image source through okio's system file system and marks it as coming
 * from disk.
 */
package image.fetch

import android.webkit.MimeTypeMap
import coil.decode.DataSource
import coil.decode.ImageSource
import coil.fetch.Fetcher
import coil.fetch.SourceResult
import okio.FileSystem
import okio.Path.Companion.toOkioPath
import java.io.File

class FileFetcher(
    private val file: File
) : Fetcher {
    override suspend fun fetch(): SourceResult {
        val path = this.file.toOkioPath()
        val fileSystem = FileSystem.SYSTEM
        val source = ImageSource(path, fileSystem, null, null)
        // The extension is the text after the last dot, so photo.jpg gives jpg.
        return SourceResult(source, MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(this.file.name.substringAfterLast('.', "")), DataSource.DISK)
    }
}
