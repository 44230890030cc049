/*
 * Supplies the same content type, UserScreenContentType.StatisticsCell, for every statistics
 * index; an index outside items still throws from the lookup.
 */
package com.cytanex.mywaterapp.compose.screens.social

import com.cytanex.mywaterapp.data.entity.ui.StatisticEntry
import kotlin.jvm.internal.Lambda

class StatisticsItemsContentType(
    private val items: List<StatisticEntry>
) : Lambda<Any?>(1), Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        return UserScreenContentType.StatisticsCell
    }
}
