package app.checklist.ui

import elmemex.coolplanet.data.dto.ChecklistItemDetailData

/**
 * A media tile's click: hands the tile's item to onClick. kind names the tile it was built for (2
 * the image placeholder, 4 add image, 5 add video); all three do the same.
 */
class ChecklistItemClickHandler(
    val kind: Int,
    private val onClick: Function1<*, *>,
    private val item: ChecklistItemDetailData,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (onClick as (ChecklistItemDetailData) -> Any?).invoke(item)
    }
}
