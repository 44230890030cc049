/*
 * One month row in the statistics date range picker, holding its display name, month and an epoch
 * day, drawn with a block background.
 */
package com.cytanex.mywaterapp.adapter.entries

import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.LayoutProvider as LayoutEntry
import java.time.YearMonth

class DateRangePickerEntry(
    val monthName: String,
    val currentMonth: YearMonth,
    val epochDay: Long,
) : LayoutEntry, Decorateable {
    var selected: Boolean = false
    override val layoutId = R.layout.item_statistics_date_range_picker
    /**
     * Starts as Bottom, so getBackgroundId works before a position is assigned.
     */
    override var blockType: BlockType = BlockType.Bottom
}
