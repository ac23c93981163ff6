/*
 * Tests S3UploadService's two steps against the stub server: generateUploadUrl gets a signed and a
 * public URL for a file name, and uploadFile sends the content at a Uri to a given URL. The happy
 * path uploads a 3000-byte temp file to the signed URL and reads it back from the public URL byte
 * for byte. The refusal path sends the same file to the unsigned public URL and expects an
 * ErrorResult.
 */
package app.data.repository

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.checklist2.ErrorResult
import app.checklist2.SuccessResult
import elmemex.coolplanet.data.dto.GenerateUploadUrlResponse
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // ElmeMexApplication is not in the build yet
class S3UploadServiceTest {
    private val service = S3UploadService(StubServerFixture.apiAs(StubServerFixture.SUPERVISOR))
    /**
     * The bytes are the indices 0..2999, each cast to Byte, so the content wraps every 256 values
     * rather than being uniform. JUnit builds a new instance for each test, so each test writes
     * its own temp file.
     */
    private val photo = File.createTempFile("entrance", ".jpg").apply { writeBytes(ByteArray(3000) { it.toByte() }) }

    @Test
    fun uploadedPhotoCanBeFetchedFromItsPublicUrl() = runBlocking {
        val urls = service.generateUploadUrl("entrance.jpg")
        assertTrue(urls.message, urls is SuccessResult)
        val url = urls.data as GenerateUploadUrlResponse

        val upload = service.uploadFile(ApplicationProvider.getApplicationContext(), url.signedUrl, Uri.fromFile(photo))

        assertTrue(upload.message, upload is SuccessResult)
        // A plain OkHttpClient without AuthInterceptor fetches the public URL, so the read carries
        // no token. body!! throws if the response has no body.
        val fetched = OkHttpClient().newCall(Request.Builder().url(url.publicUrl).build()).execute().use { it.body!!.bytes() }
        assertArrayEquals(photo.readBytes(), fetched)
    }

    @Test
    fun aRefusedUploadIsAnError() = runBlocking {
        val url = service.generateUploadUrl("entrance.jpg").data as GenerateUploadUrlResponse

        // The public URL carries no signature, so the server refuses a PUT to it.
        val upload = service.uploadFile(ApplicationProvider.getApplicationContext(), url.publicUrl, Uri.fromFile(photo))

        assertTrue(upload is ErrorResult)
    }
}
