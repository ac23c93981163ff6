/*
 * Runs one of three preference reads for a DashboardViewModel, chosen by kind. Kinds 0 and 1 keep
 * collecting a repository flow into a sink, so run suspends while that collection lasts.
 */
package app.viewmodel

import app.data.repository.UserPreferencesRepository
import app.register.ValueSink
import kotlinx.coroutines.flow.first

class ChecklistCollector(
    private val kind: Int,
    private val owner: DashboardViewModel
) {

    suspend fun run() {
        when (kind) {
            0 -> {
                owner.repository.favoritesPref
                    .collect(ValueSink(owner, 6))
            }

            1 -> {
                (owner.repository as UserPreferencesRepository).userFlow
                    .collect(UserLoginEmitter.INSTANCE)
            }

            else -> {
                // Any other kind reads favoritesPref once: first() waits for one value, stores it
                // in errorState and ignores later emissions.
                owner.repository.favoritesPref
                    .first()
                    .let { ids ->
                        owner.errorState.value = ids
                    }
            }
        }
    }

}
