/*
 * Represents a signed length of time packed into one Long, whose count (read with shr 1) is in
 * nanoseconds or milliseconds. toString splits the value into days, hours, minutes and seconds and
 * prints only the parts needed, with trimmed fractions. The companion's raw helpers for negating,
 * comparing and converting are what toString and compareTo call. Two fixed sentinels stand for
 * positive and negative infinity and are matched by exact equality.
 */
package app.time

import codec.DurationCodec
import okhttp3.internal.http2.a_2

// The low bit of the raw value selects the unit: 0 for nanoseconds, 1 for milliseconds.
class Duration(private val rawValue: Long) : Comparable<Duration> {
    /**
     * Example: a count of 90_061_500 milliseconds splits into 1 day, 1 hour, 1 minute, 1 second
     * and 500_000_000 nanoseconds, and prints as 1d 1h 1m 1.5s.
     */
    override fun toString(): String =
        if (rawValue == 0L) "0s"
        else if (rawValue == INFINITE) "Infinity"
        else if (rawValue == NEG_INFINITE) "-Infinity"
        else buildString {
            val isNegative = rawValue < 0
            if (isNegative) {
                append('-')
            }

            // From here on the code works on the magnitude, since the sign is already written.
            // negateRaw keeps the unit bit, so the conversions below still read the right unit.
            @Suppress("NAME_SHADOWING")
            val rawValue = if (rawValue < 0) negateRaw(rawValue) else rawValue

            val days = convertRawTo(rawValue, DurationUnitKind.DAYS)
            val hours = if (rawValue.isInfiniteRaw()) 0 else (convertRawTo(rawValue, DurationUnitKind.HOURS) % 24).toInt()
            val minutes = if (rawValue.isInfiniteRaw()) 0 else (convertRawTo(rawValue, DurationUnitKind.MINUTES) % 60).toInt()
            val seconds = if (rawValue.isInfiniteRaw()) 0 else (convertRawTo(rawValue, DurationUnitKind.SECONDS) % 60).toInt()
            // A millisecond count keeps only its last three digits, scaled to nanoseconds; a
            // nanosecond count keeps its part below one second. Example: 90_061_500 ms gives 500 *
            // 1_000_000 = 500_000_000.
            val nanoseconds =
                if (rawValue.isInfiniteRaw()) 0
                else (if ((rawValue.toInt() and 1) == 1) (rawValue shr 1) % 1_000 * 1_000_000 else (rawValue shr 1) % 1_000_000_000).toInt()

            val hasDaysPart = days != 0L
            val hasHoursPart = hours != 0
            val hasMinutesPart = minutes != 0
            val hasSecondsPart = seconds != 0 || nanoseconds != 0
            var components = 0

            if (hasDaysPart) {
                append(days)
                append('d')
                components++
            }

            // Zero hours still print when days are shown and a smaller part follows, so the parts
            // stay in sequence: one day plus five seconds prints as 1d 0h 0m 5s.
            if (hasHoursPart || (hasDaysPart && (hasMinutesPart || hasSecondsPart))) {
                if (components++ > 0) {
                    append(' ')
                }
                append(hours)
                append('h')
            }

            if (hasMinutesPart || (hasSecondsPart && (hasHoursPart || hasDaysPart))) {
                if (components++ > 0) {
                    append(' ')
                }
                append(minutes)
                append('m')
            }

            if (hasSecondsPart) {
                if (components++ > 0) {
                    append(' ')
                }
                // Below one second with no larger part, the value is shown in ms, us or ns rather
                // than as a fraction of a second. Example: 1_500 nanoseconds calls
                // appendFraction(1, 500, 3) and prints 1.5us.
                if (seconds == 0 && !hasDaysPart && !hasHoursPart && !hasMinutesPart) {
                    if (nanoseconds >= 1_000_000) {
                        appendFraction(nanoseconds / 1_000_000, nanoseconds % 1_000_000, 6, "ms", false)
                    } else if (nanoseconds >= 1_000) {
                        appendFraction(nanoseconds / 1_000, nanoseconds % 1_000, 3, "us", false)
                    } else {
                        append(nanoseconds)
                        append("ns")
                    }
                } else {
                    appendFraction(seconds, nanoseconds, 9, "s", false)
                }
            }

            // Parentheses appear only when there are two or more parts and are inserted after the
            // leading minus, giving -(1h 30m), while a single part stays as -5s.
            if (isNegative && components > 1) {
                insert(1, '(')
                append(')')
            }
        }

    /**
     * Pads the fraction to full width and drops trailing zeros. When three or more digits remain,
     * it rounds the kept length up to a multiple of three. Example: fraction 123_400_000 gives
     * 123400000, last non-zero at index 3, so 6 digits and 1.123400s; fraction 500_000_000 keeps
     * only 5, giving 1.5s.
     */
    private fun StringBuilder.appendFraction(whole: Int, fraction: Int, digits: Int, unit: String, pad: Boolean = false) {
        append(whole)
        if (fraction != 0) {
            append('.')
            val fracString = fraction.toString().padStart(digits, '0')
            val i = fracString.indexOfLast { it != '0' }
            val limit = i + 1
            if (pad || limit >= 3) {
                val trimmedLength = ((i + 3) / 3) * 3
                append(fracString, 0, trimmedLength)
            } else {
                append(fracString, 0, limit)
            }
        }
        append(unit)
    }

    companion object {
        /**
         * toString, isInfiniteRaw and convertRawTo match this sentinel by exact equality, so it
         * prints as Infinity and converts to Long.MAX_VALUE.
         */
        @JvmField
        val INFINITE = DurationCodec.fromMillis(0x3FFF_FFFF_FFFF_FFFFL)

        @JvmField
        internal val NEG_INFINITE = DurationCodec.fromMillis(-0x3FFF_FFFF_FFFF_FFFFL)

        private fun Long.isInfiniteRaw(): Boolean = this == INFINITE || this == NEG_INFINITE

        private fun plusNanosRaw(value: Long, nanos: Long): Long {
            val wholeNanos = nanos / 1_000_000
            val ms = value + wholeNanos
            if (ms !in -4611686018426L..4611686018426L) {
                val coerceMs = ms.coerceIn(-0x3FFF_FFFF_FFFF_FFFFL, 0x3FFF_FFFF_FFFF_FFFFL)
                return DurationCodec.fromMillis(coerceMs)
            }
            val remainingNanos = nanos - (wholeNanos * 1_000_000)
            return DurationCodec.fromNanos(ms * 1_000_000 + remainingNanos)
        }

        /**
         * Negates the count and puts the unit bit back. Example: count 5 in milliseconds is raw
         * 11; 11 shr 1 = 5, -5 shl 1 = -10, and adding the bit gives -9, whose shr 1 is -5 with
         * the bit still set.
         */
        private fun negateRaw(value: Long): Long {
            return (-(value shr 1) shl 1) + (value.toInt() and 1)
        }

        private fun addRaw(term1: Long, term2: Long): Long =
            if (term1.isInfiniteRaw()) {
                if (term2.isInfiniteRaw() && (term1 xor term2) < 0L) {
                    a_2.i("Summing infinite durations of different signs yields an undefined result.")
                    0
                } else {
                    term1
                }
            } else if (term2.isInfiniteRaw()) {
                term2
            } else {
                val lowBit1 = term1.toInt() and 1
                val lowBit2 = term2.toInt() and 1
                if (lowBit1 == lowBit2) {
                    val sum = (term1 shr 1) + (term2 shr 1)
                    if (lowBit1 == 0) {
                        if (sum in -4611686018426999999L..4611686018426999999L)
                            DurationCodec.fromNanos(sum)
                        else
                            DurationCodec.fromMillis(sum / 1_000_000)
                    } else if (sum in -4611686018426L..4611686018426L) {
                        DurationCodec.fromNanos(sum * 1_000_000)
                    } else {
                        DurationCodec.fromMillis(sum.coerceIn(-0x3FFF_FFFF_FFFF_FFFFL, 0x3FFF_FFFF_FFFF_FFFFL))
                    }
                } else if (lowBit1 == 1) {
                    plusNanosRaw(term1 shr 1, term2 shr 1)
                } else {
                    plusNanosRaw(term2 shr 1, term1 shr 1)
                }
            }

        /**
         * When the signs differ, or both values share a unit bit, the raw Longs compare in the
         * same order as their counts. Otherwise the unit bit alone decides: among positives the
         * millisecond value ranks higher, and among negatives it ranks lower.
         */
        internal fun compareRaw(term1: Long, term2: Long): Int {
            val sumXor = term1 xor term2
            return if (sumXor < 0 || (sumXor.toInt() and 1) == 0) {
                term1.compareTo(term2)
            } else {
                val lowBit1 = term1.toInt() and 1
                val lowBit2 = term2.toInt() and 1
                if (term1 < 0) lowBit2.compareTo(lowBit1) else lowBit1.compareTo(lowBit2)
            }
        }

        /**
         * A nanosecond count is returned as is. A millisecond count is multiplied by 1_000_000, or
         * replaced by Long.MAX_VALUE or Long.MIN_VALUE when it lies outside the checked bounds.
         * Example: 3 ms gives 3_000_000.
         */
        internal fun rawToNanos(value: Long): Long {
            val scaled = value shr 1
            return if ((value and 1L) == 0L) {
                scaled
            } else {
                if (scaled > 9223372036854L) {
                    return Long.MAX_VALUE
                } else if (scaled < -9223372036854L) {
                    return Long.MIN_VALUE
                }
                scaled * 1_000_000
            }
        }

        /**
         * The sentinels map to the Long extremes before the unit bit is read. Example: 90_061_500
         * ms converted to HOURS gives 25, which toString reduces with % 24 to 1.
         */
        internal fun convertRawTo(value: Long, unit: DurationUnitKind): Long =
            when {
                value == INFINITE -> Long.MAX_VALUE
                value == NEG_INFINITE -> Long.MIN_VALUE
                else -> unit.timeUnit.convert(value shr 1, if ((value and 1L) == 0L) DurationUnitKind.NANOSECONDS.timeUnit else DurationUnitKind.MILLISECONDS.timeUnit)
            }
    }

    override fun compareTo(other: Duration): Int = compareRaw(this.rawValue, other.rawValue)

    /**
     * Compares raw bits, which matches hashCode. The same length held once in nanoseconds and once
     * in milliseconds has different raw values, so the two are unequal.
     */
    override fun equals(other: Any?): Boolean = other is Duration && this.rawValue == other.rawValue

    override fun hashCode(): Int = rawValue.hashCode()
}
