package app.viewmodel

import android.util.Log
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.channels.BufferOverflow

class AppErrorViewModel {
    /**
     * replay = 1 hands the latest event to late collectors; with DROP_OLDEST, tryEmit never fails
     * and replaces older buffered events instead.
     */
    private val _events = MutableSharedFlow<ChecklistItemClickHandler>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val eventFlow = _events.asSharedFlow()

    init {
        Log.d("AppErrorViewModel", "Instance created: ${this.hashCode()}")
    }

    // Last post time per event class, used to suppress duplicate emissions
    private val lastPostedTimes = mutableMapOf<kotlin.reflect.KClass<out ChecklistItemClickHandler>, Long>()
    private val debounceMillis = 2000L // 2 seconds debounce

    fun postEvent(event: ChecklistItemClickHandler) {
        val now = System.currentTimeMillis()
        val type = event::class
        val last = lastPostedTimes[type] ?: 0L

        // Debounce is per event class: a type posted at t=10000 is dropped until t=12000.
        // Suppressed posts return early and leave the timestamp unchanged.
        if (now - last < debounceMillis) {
            Log.d("AppErrorViewModel", "Duplicate event ${type.simpleName} suppressed (debouncing)")
            return
        }

        lastPostedTimes[type] = now
        Log.d("AppErrorViewModel", "Posting event from instance ${this.hashCode()}: $event")
        _events.tryEmit(event)
    }

    /** Logs each error as it is posted, for as long as the caller's scope runs. */
    suspend fun observeErrors() {
        eventFlow.collect { Log.d("AppErrorViewModel", "Error observed: $it") }
    }

    /**
     * Forgets when each error type was last posted, so the next error of any type is shown even
     * within the debounce window.
     */
    fun clearError() {
        lastPostedTimes.clear()
        Log.d("AppErrorViewModel", "Error event flags reset")
    }
}
