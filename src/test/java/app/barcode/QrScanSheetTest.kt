package app.barcode

import android.Manifest
import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.camera.core.ImageAnalysis
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.navigation.compose.rememberNavController
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.checklist.ui.ChecklistItemDetailScreen
import app.checklist.ui.ChecklistItemDetailViewModel
import app.checklist2.ShowState
import app.checklist2.ToggleState
import app.data.entity.ChecklistLayerEntity
import app.data.entity.TaskDefinitionEntity
import app.data.entity.TaskEntity
import app.data.repository.ImageUploadRepository
import app.data.repository.StubServerFixture
import app.data.repository.TaskRepository
import app.viewmodel.DashboardViewModel
import app.viewmodel.SearchViewModel
import com.google.gson.Gson
import com.google.mlkit.common.internal.CommonComponentRegistrar
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.google.mlkit.vision.barcode.internal.BarcodeRegistrar
import com.google.mlkit.vision.common.internal.VisionCommonRegistrar
import elmemex.coolplanet.Semantics
import elmemex.coolplanet.data.dto.GroupDto
import elmemex.coolplanet.data.dto.InputTypeEntity
import elmemex.coolplanet.data.dto.RecurrenceDetailsEmbeddable
import elmemex.coolplanet.data.dto.RecurrenceEmbeddable
import elmemex.coolplanet.data.dto.UserDto
import elmemex.coolplanet.data.local.AppDatabase
import elmemex.coolplanet.data.network.ApiService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit

/**
 * The item's SCAN QR opens the scan sheet, which binds the camera preview and an ImageAnalysis running
 * BarcodeAnalyzer; a QR value from the analyzer becomes the item's scanned value. ML Kit's detector is
 * native (Android builds only) and the stand-in camera has no frames, so the test hands the value to the
 * analyzer's result callback, as the detector would.
 */
@RunWith(AndroidJUnit4::class)
class QrScanSheetTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val db = Room.databaseBuilder(context, AppDatabase::class.java, "qr-scan-sheet-test.db").build()

    @After
    fun close() {
        db.close()
        runBlocking { StubServerFixture.preferences().clearAll() }
    }

    /** The analyzer the sheet set on the ImageAnalysis bound to the (stand-in) camera, if bound. */
    private fun boundAnalyzer(): BarcodeAnalyzer? {
        val provider = ProcessCameraProvider.getInstance(context).get()
        val bound = ProcessCameraProvider::class.java.getDeclaredField("boundUseCases").apply { isAccessible = true }
        val analysis = (bound.get(provider) as List<*>).filterIsInstance<ImageAnalysis>().firstOrNull() ?: return null
        return ImageAnalysis::class.java.getDeclaredField("analyzer").apply { isAccessible = true }.get(analysis) as BarcodeAnalyzer?
    }

    @Test
    fun aScannedQrValueBecomesTheItemsScannedValue() {
        runBlocking {
            // Layer 7, "Opening", one task at 00:00 in branch 100 with a mandatory QR input (a slot that has
            // begun at any hour: a future slot shows no inputs).
            db.taskDao().loadTaskGraph(
                listOf(ChecklistLayerEntity(7, "Daily")),
                listOf(TaskEntity("t1", 1, 1, "00:00", "PENDING", false, 7, 100, null, null, "")),
                listOf(TaskDefinitionEntity(1, 7, "Cold room checked", "Opening", "NONE",
                    listOf(InputTypeEntity("Scan the cold room tag", true, null, "qr", null, "QR")),
                    false, false, 1,
                    RecurrenceEmbeddable(true, "RRULE:FREQ=DAILY", "2025-01-01T00:00:00.000Z", 60, RecurrenceDetailsEmbeddable("[]", "daily", "[]", "[\"00:00\"]")),
                    null)),
                emptyList()
            )
            StubServerFixture.preferences().saveUser(UserDto("199202020002", "ACTIVE", "Sam", "Perera", null, null, null,
                listOf(GroupDto(4, "Floor Supervisor", emptyList())), null, null, null, null))
        }
        // the manifest's MlKitInitProvider does this in the app; Robolectric creates no manifest providers
        MlKitContext.initializeIfNeeded(context, listOf(CommonComponentRegistrar(), VisionCommonRegistrar(), BarcodeRegistrar()))
        shadowOf(context as Application).grantPermissions(Manifest.permission.CAMERA)
        ProcessCameraProvider.getInstance(context).get().unbindAll() // nothing left bound by an earlier test
        val api = Retrofit.Builder().baseUrl("http://localhost/").build().create(ApiService::class.java)
        val prefs = StubServerFixture.preferences()
        val vm = ChecklistItemDetailViewModel(
            db.taskDao(), db.submissionStatusDao(),
            TaskRepository(api, db, db.submissionStatusDao(), db.submissionDao(), db.imageUploadDao()),
            ImageUploadRepository(db.imageUploadDao()), prefs, context, Gson()
        )
        val search = SearchViewModel()
        val activity = Semantics.hiltActivity()
        activity.setContent {
            // as the checklist_item_detail destination joins them
            val navController = rememberNavController()
            QrScanSheet(navController, search) { onShowSheet ->
                ChecklistItemDetailScreen(
                    navController, 7, "Daily", "Daily", "Opening", search, onShowSheet, vm, DashboardViewModel(prefs, ShowState()),
                    listOf(100), "2025-06-02", ToggleState(), "Colombo 01"
                )
            }
        }
        Semantics.waitUntilLaidOut(activity) { Semantics.all(activity).any { Semantics.text(it) == "SCAN QR" } }

        Semantics.click(Semantics.withText(activity, "SCAN QR"))
        Semantics.waitUntil { boundAnalyzer() != null }
        boundAnalyzer()!!.hostContext.invoke("COLDROOM-7781")
        Semantics.waitUntil { vm.filteredItems.value.single().qrCodeScannedValue == "COLDROOM-7781" }

        assertEquals("COLDROOM-7781", vm.filteredItems.value.single().qrCodeScannedValue)
        // QrScanEffect clears the shared result once the item has it
        assertNull(search.queryState.value)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
