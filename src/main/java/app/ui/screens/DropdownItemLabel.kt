package app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import app.compose.composable

/**
 * A menu item's label, its text (compiled form; the user update form's gender 2, role 3 and
 * status 4 menus).
 */
class DropdownItemLabel(private val text: String, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        composer.composable { Text(text) }
    }
}
