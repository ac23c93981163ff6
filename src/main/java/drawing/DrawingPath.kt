package drawing

import android.graphics.Paint
import android.graphics.Path

/** One finished stroke on the drawing canvas: its path and the paint it was drawn with. */
class DrawingPath(@JvmField val path: Path, @JvmField val paint: Paint)
