/*
 * Turns an (index, item) key function into an index-only one by looking up items[index] and
 * passing both along.
 */
package com.cytanex.mywaterapp.compose.screens.social

import com.cytanex.mywaterapp.data.entity.ui.StatisticEntry
import kotlin.jvm.internal.Lambda

class StatisticsItemsKey(
    private val key: (index: Int, item: StatisticEntry) -> Any,
    private val items: List<StatisticEntry>,
) : Lambda<Any>(1), Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(index, items[index])
}
