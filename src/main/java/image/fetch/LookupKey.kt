/*
 * A key made of owner, nullable tag and mode. equals compares all three, and hashCode combines
 * their hashes with the multiplier 31, counting a null tag as 0, so equal keys get equal hashes.
 */
package image.fetch

import source.KeyMode
import source.KeyOwner

class LookupKey(
    val owner: KeyOwner,
    val tag: String?,
    val mode: KeyMode,
) : BaseKey() {

    override fun equals(other: Any?): Boolean =
        this === other || (
                other is LookupKey
                        && owner == other.owner
                        && tag == other.tag
                        && mode == other.mode
                )

    override fun hashCode(): Int {
        var result = owner.hashCode()
        result = 31 * result + (tag?.hashCode() ?: 0)
        result = 31 * result + mode.hashCode()
        return result
    }
}
