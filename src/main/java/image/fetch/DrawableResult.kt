/*
 * Holds a fetched drawable with its sampling flag and data source, and gives it value equality
 * over those three fields.
 */
package image.fetch

import android.graphics.drawable.Drawable
import androidx.appcompat.widget.f0_2
import image.source.DataSource

class DrawableResult(
    val drawable: Drawable,
    val isSampled: Boolean,
    val dataSource: DataSource
) : BaseKey() {

    override fun hashCode(): Int = this.dataSource.hashCode() +
            f0_2.g(
                this.drawable.hashCode() * 31,
                31,
                this.isSampled
            )

    /**
     * The same reference returns true at once; otherwise all three fields must match, the same
     * fields that feed hashCode.
     */
    override fun equals(other: Any?): Boolean = this === other ||
            (other is DrawableResult &&
                    this.drawable == other.drawable &&
                    this.isSampled == other.isSampled &&
                    this.dataSource == other.dataSource)
}
