/*
 * Fills the scaffold's content slot. invoke takes the scaffold padding, builds a TordaRaListBody
 * from that padding and the held values, and places it inside a PermissionDialog. Only while
 * uploadState is UiResult.Loading does it also add a full-size dimmed layer with a spinner and an
 * upload label. Nothing is computed here: every value except uploadState comes from the
 * constructor and is handed on unchanged, including the isUploading and progress holders, which
 * TordaRaListBody receives as the same objects.
 */
package app.zenvitix

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import checklist.ChecklistTab
import composeui.NavigationHost
import indicator.PermissionDialog
import indicator.PermissionState
import permission.PermissionItem
import app.checklist2.UiResult
import theme.AppColors
import java.io.File
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.UserDto

/**
 * Screen content slot that takes the scaffold's padding. Apart from scaffoldState, onDismiss and
 * uploadState, every field is passed by position to TordaRaListBody, so the two parameter lists
 * must keep matching order and types.
 */
class TordaRaUploadContent(
    val scaffoldState: PermissionState,
    val onDismiss: () -> Unit,
    val uploadState: UiResult<*>,
    val enabled: Boolean,
    val filter: ChecklistTab,
    val itemCount: Int,
    val itemSpacing: Int,
    val onItemClick: (AuditListItem) -> Unit,
    val onRefresh: Boolean,
    val onLoadMore: String,
    val items: List<AuditListItem>,
    val title: String,
    val subtitle: String,
    val emptyMessage: String,
    val onDelete: Int,
    val onOpen: Int,
    val maxHeight: Float,
    val listState: LazyListState,
    val user: UserDto?,
    val token: String,
    val imageLoader: PermissionItem,
    val context: Context,
    val dialogManager: NavigationHost?,
    val onSubmit: (String?, String?) -> Unit,
    val onCancel: (String?) -> Unit,
    val auditItems: List<AuditEntry>,
    val onSelect: (List<File>) -> Unit,
    val onShare: (Float) -> Unit,
    val onExport: (Bitmap?) -> Unit,
    val onPhotoPick: (Boolean, (Boolean) -> Unit) -> Unit,
    val onCameraOpen: (String) -> Unit,
    val onError: (Long) -> Unit,
    val uploadLabel: String,
    val isUploading: MutableState<Boolean>,
    val progress: MutableState<Boolean>
) : @Composable (PaddingValues) -> Unit {
    /**
     * The scaffold calls this with its inner padding as it. The padding is not applied here; it is
     * passed on as TordaRaListBody's first argument.
     */
    @Composable
    override operator fun invoke(it: PaddingValues) {
        // The bare Modifier is the base for each chain below. Modifiers are immutable, so calling
        // fillMaxSize on one use does not carry over to the Column, which gets no size modifier of
        // its own.
        val modifier = Modifier
        // Apart from scaffoldState, onDismiss and the body, the arguments are fixed literals, so
        // only those three differ between instances.
        PermissionDialog(
            scaffoldState,
            onDismiss,
            modifier.fillMaxSize(),
            false,
            0.dp,
            null,
            null,
            null,
            false,
            TordaRaListBody(
                it,
                enabled,
                filter,
                itemCount,
                itemSpacing,
                onItemClick,
                onRefresh,
                onLoadMore,
                items,
                title,
                subtitle,
                emptyMessage,
                onDelete,
                onOpen,
                maxHeight,
                listState,
                user,
                token,
                imageLoader,
                context,
                dialogManager,
                onSubmit,
                onCancel,
                auditItems,
                onSelect,
                onShare,
                onExport,
                onPhotoPick,
                onCameraOpen,
                onError,
                uploadLabel,
                isUploading,
                progress
            )
        )
        // Read into a local so the is-check below tests a single value. Any UiResult other than
        // Loading leaves only the dialog on screen.
        val uploadState2 = this.uploadState
        // Dimmed overlay with a spinner while the image upload is running
        if (uploadState2 is UiResult.Loading) {
            // Black at 0.5 alpha over the full size dims what lies beneath, and contentAlignment
            // centres the spinner group.
            Box(modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f)), contentAlignment = Alignment.Center) {
                Column(
                    modifier,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // No progress value is given, so the spinner is indeterminate and does not
                    // track how far the upload has got.
                    CircularProgressIndicator(color = AppColors.primary)
                    Spacer(modifier.height(16.dp))
                    // The dimension resource is read in dp and its number is reused as sp. An 18dp
                    // resource therefore yields 18.sp, which follows the user's font scale where
                    // the dp value would not.
                    Text(
                        "Uploading image...",
                        color = Color.White,
                        fontSize = dimensionResource(R.dimen.font_size_large).value.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
}
