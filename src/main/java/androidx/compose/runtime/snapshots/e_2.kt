package androidx.compose.runtime.snapshots

import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import app.compose.asContent
import app.compose.composable
import elmemex.coolplanet.data.dto.UserGroupDto

/**
 * Small composable lambdas R8 merged into one class ([kind] picks the body); the compiled form
 * (composer, changed). Kind 4: a user group menu item's label, the group's name; kind 8: the drawing
 * screen's back button (the back arrow), [arg] its click.
 */
class e_2(private val arg: Any?, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        composer.composable {
            when (kind) {
                4 -> Text((arg as UserGroupDto).groupName)
                8 -> @Suppress("UNCHECKED_CAST") IconButton(onClick = arg as () -> Unit, content = drawing.ComposableSingletons.emptyStateLambda.asContent())
            }
        }
    }
}
