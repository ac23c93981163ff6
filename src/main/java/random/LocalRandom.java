/*
 * Gives each thread its own Random, created on first use through PerThreadValue kind 0.
 */
package random;

import java.util.Random;

public final class LocalRandom extends AbstractRandom {
    public final PerThreadValue localRandoms = new PerThreadValue(0);

    @Override
    public final Random random() {
        return (Random) localRandoms.get();
    }
}
