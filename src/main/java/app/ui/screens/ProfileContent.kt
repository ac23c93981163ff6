/*
 * Composable content with three layouts selected by kind: kinds 0 and 2 receive PaddingValues and
 * host a LazyColumn filled by a ListBuilder, while kind 1 draws the profile header and details
 * form as a list item.
 */
package app.ui.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import elmemex.coolplanet.data.dto.UserDto

class ProfileContent(
    private val userState: State<Any?>,
    private val nameState: State<Any?>,
    private val kind: Int
) : @Composable (Any?) -> Unit {
    @Composable
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val paddingValues = p1 as PaddingValues
                val userStateVal = userState
                val localUserStateVal = nameState
                // Keyed on the State objects themselves, not their values, so the same ListBuilder
                // is kept while those holders are unchanged; it reads their current values each
                // time the column invokes it.
                val contentBlock = remember(userStateVal, localUserStateVal) {
                    ListBuilder(userStateVal, localUserStateVal, 0)
                }
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues)
                        .padding(horizontal = 16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    content = contentBlock
                )
            }
            1 -> {
                // Kind 1 ignores its argument; a null user gives a null gender and a null form
                // user, and a null name becomes an empty string.
                Spacer(modifier = Modifier.height(16.dp))
                ProfileHeader((userState.value as UserDto?)?.gender)
                Spacer(modifier = Modifier.height(24.dp))
                PersonalDetailsForm(userState.value as UserDto?, nameState.value as String? ?: "")
                Spacer(modifier = Modifier.height(24.dp))
            }
            else -> {
                val paddingValues = p1 as PaddingValues
                val userStateVal = userState
                val localUserStateVal = nameState
                val contentBlock = remember(userStateVal, localUserStateVal) {
                    ListBuilder(userStateVal, localUserStateVal, 1)
                }
                // Unlike kind 0, this column is padded 16 dp on every side and is neither filled
                // to size nor centred.
                LazyColumn(
                    modifier = Modifier.padding(paddingValues).padding(16.dp),
                    content = contentBlock
                )
            }
        }
    }
}
