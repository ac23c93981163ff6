package components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The filter dialog's fixed composable: the Apply button's label. */
object FilterDialogSingletons {
    val buttonContent: @Composable RowScope.() -> Unit = { Text("Apply", color = Color.White) }
}
