package app.checklist.ui

import elmemex.coolplanet.data.dto.ChecklistItemDetailData

/**
 * The orders applyTimeFilter lays a slot's items out in: within a group by definition order, the
 * groups themselves by their key; the flat list newest slot first.
 */
object ChecklistComparator {
    val BySubCategory: Comparator<ChecklistItemDetailData> =
        compareBy<ChecklistItemDetailData> { it.subCategory }.thenBy { it.order }

    /** Items with a sub-location first, then by sub-location name. */
    val BySubLocation: Comparator<ChecklistItemDetailData> =
        compareBy<ChecklistItemDetailData>({ it.subLocationName.isNullOrEmpty() }, { it.subLocationName }).thenBy { it.order }

    val ByCategory: Comparator<ChecklistItemDetailData> =
        compareBy<ChecklistItemDetailData> { it.category }.thenBy { it.order }

    val ByStartDateDesc: Comparator<ChecklistItemDetailData> =
        compareByDescending<ChecklistItemDetailData> { it.scheduledTime }.thenBy { it.order }
}
