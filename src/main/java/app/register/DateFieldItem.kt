package app.register

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.ui.components.AppStyledTextField
import elmemex.coolplanet.R

class DateFieldItem(
    private val showPhoneDatePicker: State<String>,
    private val focusedDateFieldKey: State<Map<String, String>>,
    private val showDobPicker: MutableState<Boolean>,
    private val testTagsAsResourceId: Int
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            val value = showPhoneDatePicker.value
            val fillMaxWidth = Modifier.fillMaxWidth()
            // The error flag and text come only from the "dob" entry. When that key is absent,
            // errorText is null.
            val containsKey = focusedDateFieldKey.value.containsKey("dob")
            val errorText = focusedDateFieldKey.value["dob"]
            // There are no remember keys, so the branch is picked once while the item stays
            // composed. A later change to testTagsAsResourceId does not swap the callback.
            // The field is read-only, so typing changes nothing.
            val onValueChange: (String) -> Unit = remember { {} }
            // The field is read-only, so taps are handled by the overlay below, not by typing.
            AppStyledTextField(
                value,
                onValueChange,
                "Date of Birth",
                fillMaxWidth,
                R.mipmap.dob,
                isError = containsKey,
                readOnly = true,
                errorMessage = errorText
            )
            // Transparent overlay over the field that takes the taps
            val overlayModifier = Modifier.matchParentSize()
                .background(Color.Transparent)
            // A tap on the field opens the date picker.
            val remember2: () -> Unit = remember { { showDobPicker.value = true } }
            // This Box comes after the field, so it draws on top and takes the taps.
            // matchParentSize sizes it to the field without changing the outer Box's size.
            Box(overlayModifier.clickable(onClick = remember2))
        }
    }
}
