/*
 * Adapts an untyped upstream Flow into a Flow<Any?>; nothing runs until collect, and each collect
 * call builds a fresh wrapper around the caller's collector.
 */
package app.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.room.s_2
import kotlin.jvm.internal.d0_2

// Collects upstream through the collector wrapper chosen by caseIndex.
class ChainedFlow(
    private val upstream: Flow<*>,
    private val caseIndex: Int
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        return when (caseIndex) {
            0 -> upstream.collect(PreferenceMappingCollector(collector, 0))
            1 -> upstream.collect(PreferenceMappingCollector(collector, 1))
            2 -> upstream.collect(PreferenceMappingCollector(collector, 2))
            3 -> upstream.collect(PreferenceMappingCollector(collector, 3))
            4 -> upstream.collect(PreferenceMappingCollector(collector, 4))
            5 -> upstream.collect(PreferenceMappingCollector(collector, 5))
            6 -> upstream.collect(PreferenceMappingCollector(collector, 6))
            7 -> upstream.collect(PreferenceMappingCollector(collector, 7))
            8 -> upstream.collect(PreferenceMappingCollector(collector, 8))
            // From here the wrapper argument runs one ahead of caseIndex: 9, 10 and 11 pass 10, 11
            // and 12, so no case passes 9.
            9 -> upstream.collect(PreferenceMappingCollector(collector, 10))
            10 -> upstream.collect(PreferenceMappingCollector(collector, 11))
            11 -> upstream.collect(PreferenceMappingCollector(collector, 12))
            // Case 12 alone wraps the collector with s_2 instead of PreferenceMappingCollector;
            // any index outside 0 to 12, negatives included, falls to 16.
            12 -> upstream.collect(s_2(d0_2(), collector))
            else -> upstream.collect(PreferenceMappingCollector(collector, 16))
        }
    }
}
