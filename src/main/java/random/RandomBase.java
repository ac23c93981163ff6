package random;

import checks.Failures;

import platform.PlatformVersion;

import platformrandom.PlatformRandom;

public abstract class RandomBase {
    public static final AbstractRandom DEFAULT;

    static {
        Integer version;
        version = PlatformVersion.version;
        // A per-thread Random is used only when the version is known and below 34. A null version
        // also selects PlatformRandom.
        DEFAULT = (version != null && version.intValue() < 34) ? new LocalRandom() : new PlatformRandom();
    }

    public RandomBase() {}

    /** Returns a random int in the range [start, endExclusive). */
    public int nextIntRange(int start, int endExclusive) {
        int rangeSize;
        if (endExclusive > start) {
            rangeSize = endExclusive - start;
            // A negative size means end - start overflowed, so whole ints are drawn until one
            // lands in range. A size of exactly 2^31 wraps to MIN_VALUE and takes the power-of-two
            // path instead.
            if (rangeSize <= 0 && rangeSize != Integer.MIN_VALUE) {
                int value;
                while (start > (value = nextInt2()) || value >= endExclusive) {
                }

                return value;
            } else {
                int offset;
                // For a power of two, take log2(size) bits directly. For example, size 8 takes 3
                // bits, giving 0..7.
                if ((-rangeSize & rangeSize) == rangeSize) {
                    offset = nextBits(31 - Integer.numberOfLeadingZeros(rangeSize));
                } else {
                    int bits2;
                    // Rejection sampling keeps the result uniform.
                    do {
                        bits2 = nextInt2();
                        // Dropping the sign bit leaves a non-negative value in
                        // 0..Integer.MAX_VALUE.
                        bits2 >>>= 1;
                        // bits2 - offset starts bits2's block of rangeSize values. Adding
                        // rangeSize - 1 overflows only for the last, cut-off block, which is
                        // rejected so low offsets are not favoured.
                        offset = bits2 % rangeSize;
                    } while ((rangeSize - 1 + (bits2 - offset)) < 0);
                }

                return start + offset;
            }
        } else {
            // Reached when endExclusive <= start. 0 is returned only if fail returns.
            Failures.fail("Random range is empty: [", start, ", ", endExclusive, ").");
            return 0;
        }
    }

    /**
     * Returns an `Int` with random bits in the number of low-order bits of this random value, where the number of bits to generate must be between 0 and 31 (inclusive). Preconditions _bitCount_ < 32. _bitCount_ the number of random bits to generate in the low-order bits of the returned value. Returns an `Int` with _bitCount_ random bits in the lowest bits, the rest of them being zero, when _bitCount_ < 32, or all 32 random bits when _bitCount_ = 32.
     */
    public abstract int nextBits(int bitCount);

    /**
     * Returns a random uniformly distributed integer value.
     */
    public abstract int nextInt2();

    /**
     * The argument is ignored. AbstractRandom calls this form.
     */
    public RandomBase(int marker) {}
}
