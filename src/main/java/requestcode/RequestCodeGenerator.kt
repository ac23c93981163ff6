/*
 * Returns random Int request codes from 65536 up to Int.MAX_VALUE.
 */
package requestcode

import kotlin.random.Random

object RequestCodeGenerator {
    val generate: () -> Int = {
        65536 + Random.nextInt(2147418112)
    }
}
