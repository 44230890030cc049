/*
 * Adapts an item key function to an index-based (Int) -> Any by looking up items[index];
 * out-of-range indexes throw.
 */
package com.cytanex.mywaterapp.compose.screens.social

import com.cytanex.mywaterapp.ui.fragments.achievements.AchievementListItem
import kotlin.jvm.internal.Lambda

class AchievementsItemsKey(
    private val key: (item: AchievementListItem) -> Any,
    private val items: List<AchievementListItem>
) : Lambda<Any>(1), Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
