/*
 * Gets a pre-signed upload URL from the backend, then sends the bytes of a file or content URI to
 * such a URL through ApiService. generateUploadUrl and uploadFile are separate calls, and the
 * caller passes the URL from the first result into the second. uploadFile works out the content
 * type and size and builds a stream factory. It opens and closes one stream as an early check,
 * then hands the factory to UriRequestBody, which opens its own stream when the body is written.
 * Each failure, whether thrown or reported by the server, comes back as an ErrorResult with a
 * message.
 */
package app.data.repository

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import elmemex.coolplanet.data.dto.GenerateUploadUrlRequest
import elmemex.coolplanet.data.dto.GenerateUploadUrlResponse
import elmemex.coolplanet.data.network.ApiService
import app.checklist2.ErrorResult
import app.checklist2.SuccessResult
import app.checklist2.UiResult

class S3UploadService(private val apiService: ApiService) {

    /**
     * A failed HTTP status, an empty body and a thrown exception each map to their own ErrorResult
     * message; only non-null data gives a SuccessResult.
     */
    suspend fun generateUploadUrl(originalFileName: String): UiResult {
        return try {
            val response = apiService.generateUploadUrl(
                GenerateUploadUrlRequest(filename = originalFileName)
            )
            if (response.isSuccessful) {
                // A null body and null data both fall through to the empty-body error below; data
                // of another type throws here, and the catch turns that into the network-error
                // message.
                val data = response.body()?.data as GenerateUploadUrlResponse?
                if (data != null) {
                    SuccessResult(data, null)
                } else {
                    ErrorResult(null, "Empty response body from generate-upload-url")
                }
            } else {
                ErrorResult(null, "Failed to get pre-signed URL: ${response.code()} ${response.message()}")
            }
        } catch (e: Exception) {
            ErrorResult(null, "Network error getting pre-signed URL: ${e.message}")
        }
    }

    suspend fun uploadFile(context: Context, preSignedUrl: String, fileUri: Uri): UiResult {
        return try {
            val contentResolver = context.contentResolver
            // Falls back to application/octet-stream when the resolver reports no type for the
            // URI.
            val contentType = contentResolver.getType(fileUri) ?: "application/octet-stream"
            // -1 marks an unknown size; it stays -1 when a content URI's query yields no size, and
            // UriRequestBody reports it unchanged as the content length.
            var fileSize: Long = -1L
            // A factory rather than an open stream, so the probe below and UriRequestBody.writeTo
            // each get their own stream, read from the start.
            val streamProvider: () -> InputStream?

            when (fileUri.scheme) {
                "file" -> {
                    val file = fileUri.path?.let { File(it) }
                    if (file != null && file.exists()) {
                        fileSize = file.length()
                        streamProvider = { FileInputStream(file) }
                        Log.d("S3Upload", "File URI: $fileUri, size from File.length(): $fileSize")
                    } else {
                        return ErrorResult(null, "File not found or invalid path for URI: $fileUri")
                    }
                }

                "content" -> {
                    // A null cursor, a missing SIZE column or a null size value all leave fileSize
                    // at -1; use closes the cursor afterwards.
                    contentResolver.query(fileUri, null, null, null, null)?.use { cursor ->
                        val sizeColumnIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                        if (cursor.moveToFirst() && sizeColumnIndex != -1 && !cursor.isNull(sizeColumnIndex)) {
                            fileSize = cursor.getLong(sizeColumnIndex)
                        }
                    }
                    streamProvider = { contentResolver.openInputStream(fileUri) }
                    Log.d(
                        "S3Upload",
                        "Content URI: $fileUri, size from OpenableColumns: $fileSize"
                    )
                }

                else -> {
                    return ErrorResult(null, "Unsupported URI scheme: ${fileUri.scheme}")
                }
            }

            // An unknown size only logs a warning; the upload still goes ahead.
            if (fileSize == -1L) {
                Log.w(
                    "S3Upload",
                    "Could not determine file size for URI: $fileUri. Upload might fail or use chunked encoding if Content-Length is required by S3 for this pre-signed URL."
                )
            }

            // Opens and immediately closes one stream so that an unreadable source fails here,
            // before any network call; a null stream passes this check, and the IOException is
            // thrown later from writeTo instead.
            try {
                streamProvider()?.close()
            } catch (e: IOException) {
                Log.e("S3Upload", "Failed to open initial input stream for $fileUri", e)
                return ErrorResult(
                    null,
                    "Could not open input stream for URI: $fileUri. ${e.message}"
                )
            }

            Log.d(
                "S3Upload",
                "Attempting to upload to S3. URL: $preSignedUrl, Content-Type: $contentType, Content-Length: $fileSize"
            )

            val requestBody = UriRequestBody(
                contentType = contentType,
                length = fileSize,
                streamProvider = streamProvider,
                uri = fileUri
            )

            val s3Response = apiService.uploadFileToS3(
                preSignedUrl = preSignedUrl,
                fileBody = requestBody
            )

            if (s3Response.isSuccessful) {
                SuccessResult(Unit, null)
            } else {
                // The error body is read once into a string so that the same text goes to both the
                // log and the result.
                val errorBody = s3Response.errorBody()?.string()
                Log.e(
                    "S3Upload",
                    "S3 Upload Error: ${s3Response.code()} - $errorBody. For URI: $fileUri"
                )
                return ErrorResult(
                    null,
                    "Failed to upload file to S3: ${s3Response.code()} - $errorBody"
                )
            }
        } catch (e: IOException) {
            // Also catches the IOException that UriRequestBody.writeTo throws when no stream can
            // be opened during the request.
            Log.e("S3Upload", "IOException during S3 upload for $fileUri", e)
            ErrorResult(null, "Error uploading file (IO): ${e.message}")
        } catch (e: Exception) {
            Log.e("S3Upload", "Generic exception during S3 upload for $fileUri", e)
            ErrorResult(null, "Error uploading file: ${e.message}")
        }
    }
}
